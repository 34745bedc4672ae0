/*
 * Background worker that asks MessageService whether userId is a friend. It stores the answer as a
 * Boolean under "result", the key FriendFollowCallback reads. sessionTag is only logged.
 */
package com.allavel.ustvapp;

import android.content.Context;

import com.allavel.common.AppLog;
import com.allavel.common.task.TaskWorker;
import com.allavel.user.message.MessageService;

import java.util.Map;

class FriendFollowTask extends TaskWorker {

	private final FriendDetailActivity activity;
	private final String userId;
	private final String sessionTag;
	
	FriendFollowTask(FriendDetailActivity activity, String userId, String sessionTag) {
		this.activity = activity;
		this.userId = userId;
		this.sessionTag =sessionTag;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> resultData)
			throws Exception {
		AppLog.logVerbose("FriendDetailActivity", userId + "------------------" + sessionTag);
		// Exceptions from isFriend leave doInBackground through its throws clause. On success it
		// returns 0.
		boolean result = MessageService.getInstance().isFriend(userId);
		putResult("result", Boolean.valueOf(result));
		return 0;
	}

}
