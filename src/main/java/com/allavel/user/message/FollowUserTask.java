/*
 * Background task that asks the server to add the sender of the selected message as a friend and
 * stores the raw reply under "result".
 */
package com.allavel.user.message;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

class FollowUserTask extends TaskWorker {
	private final UserMessageDetailActivity activity;
	
	FollowUserTask(UserMessageDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int doInBackground(Context context, Map<String, Object> params) throws Exception {
		// selectedMessage must be set before this task runs.
		String result = MessageService.getInstance().addFriend(activity.selectedMessage.getSenderId(),
				 context);
		 putResult("result", result);
		 return 0;
	}
}
