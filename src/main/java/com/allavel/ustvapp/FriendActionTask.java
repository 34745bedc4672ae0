/*
 * Background worker that calls MessageService.deleteFriend for the stored user key with the task
 * context. It stores the returned text under "res" for FriendActionSuccessHandler and always
 * returns 0.
 */
package com.allavel.ustvapp;

import android.content.Context;

import com.allavel.common.task.TaskWorker;
import com.allavel.user.message.MessageService;

import java.util.Map;

class FriendActionTask extends TaskWorker {
	final FriendDetailActivity activity;
	final String userKey;

	FriendActionTask(FriendDetailActivity activity, String userKey) {
		this.activity = activity;
		this.userKey = userKey;
	}

	@Override
	public int doInBackground(Context ctxt, Map<String, Object> paramsTaskRunner) {
		String res = MessageService.getInstance().deleteFriend(this.userKey, ctxt);
		this.putResult("res", res);

		return 0;
	}
}
