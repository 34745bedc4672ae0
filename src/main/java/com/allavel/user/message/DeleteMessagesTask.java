/*
 * Background task that deletes the currently selected message on the server and returns the ids
 * the server confirmed.
 */
package com.allavel.user.message;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.List;
import java.util.Map;

class DeleteMessagesTask extends TaskWorker {
	private final UserMessageDetailActivity activity;
	
	DeleteMessagesTask(UserMessageDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int doInBackground(Context context, Map<String, Object> params) {
		// With no selection it stores only a "deleteresult" flag and no "successList".
		if (activity.selectedMessage == null) {
			putResult("deleteresult", Boolean.toString(true));
		} else {
    		// The id is the message id and type joined by an underscore; message 42 of type 1
    		// gives "42_1".
    		String ids = activity.selectedMessage.getMsgId() + "_" + activity.selectedMessage.getMsgType();
			List<String> successList = MessageService.getInstance().deleteMessages(context, ids);
			putResult("successList", successList);
		}
		return 0;
	}
}
