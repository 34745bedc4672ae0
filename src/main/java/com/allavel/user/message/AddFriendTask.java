/*
 * Acts as the TaskRunner's worker: asks MessageService to add the clicked item's sender as a
 * friend and stores the returned string under "res" for AddFriendSuccessHandler.
 */
package com.allavel.user.message;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

class AddFriendTask extends TaskWorker{
	
	final AddFriendDialogListener listener;
	AddFriendTask(AddFriendDialogListener listener) {
		this.listener = listener;			
	}
	@Override
	public int doInBackground(Context cxt, Map<String, Object> queryMap) {
		String res = MessageService.getInstance().addFriend(listener.item.getFromUser(), cxt);
		putResult("res", res);
		return 0;
	}
}
