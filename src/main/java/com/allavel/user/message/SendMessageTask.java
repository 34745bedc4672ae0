/*
 * Background task that sends one reply through the message service and stores the service's result
 * string under "result" for the success handler.
 */
package com.allavel.user.message;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

class SendMessageTask extends TaskWorker {
	private final UserMessageDetailActivity activity;
	
	private final String userId;
	private final String content;
	private final String sourceId;
	
	SendMessageTask(UserMessageDetailActivity activity, String userId,
					String content, String sourceId) {
		this.activity = activity;
		this.userId = userId;
		this.content = content;
		this.sourceId = sourceId;
	}
	
	@Override
	public int doInBackground(Context context,
			Map<String, Object> params) {
	   // The sender name is read from the activity when the task runs, unlike the other values,
	   // which were fixed at construction; the fifth argument is always "0".
	   String result = MessageService.getInstance().replyMessage(activity.username, userId, sourceId, content, "0", context);
	   putResult("result", result);
	   return 0;
	}
}
