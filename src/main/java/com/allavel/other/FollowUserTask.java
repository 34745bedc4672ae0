/*
 * Calls MessageService.addFriend in the background for the selected row's author and stores the
 * reply under "result" for FollowUserSuccessCallback.
 */
package com.allavel.other;

import android.content.Context;

import com.allavel.common.task.TaskWorker;
import com.allavel.user.message.MessageService;

import java.util.Map;

class FollowUserTask extends TaskWorker{
	
	final CheckInItemDialogClickListener owner;
	
	FollowUserTask(CheckInItemDialogClickListener owner){
		this.owner = owner;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> previousResult) throws Exception {
		String result = MessageService.getInstance().addFriend(
				owner.item.getUserName(), 
				owner.owner.activity);
		// A null or whitespace-only reply becomes "", so the success callback never receives null.
		if(result == null || result.trim().length() == 0){
			result = "";
		}
		putResult("result", result);
		return 0;
	}
}
