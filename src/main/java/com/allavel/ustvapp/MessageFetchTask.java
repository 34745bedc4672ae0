/*
 * Background worker that calls MessageService.addFriend for the owner's userName and stores the
 * reply under "result". A null or blank reply becomes "", so SendMessageSuccessHandler can trim it
 * without a null check.
 */
package com.allavel.ustvapp;

import android.content.Context;

import com.allavel.common.task.TaskWorker;
import com.allavel.user.message.MessageService;

import java.util.Map;

class MessageFetchTask extends TaskWorker {
	final FriendFollowClickListener owner;

	MessageFetchTask(FriendFollowClickListener owner) {
		this.owner = owner;
	}

	@Override
	public int doInBackground(Context context,
			Map<String, Object> paramsTaskRunner) throws Exception {
		String response = MessageService.getInstance().addFriend(
				this.owner.userName, context);
		String result = "";
		if (!(response == null || response.trim().length() == 0)) {
			result = response;
		}
		this.putResult("result", result);
		return 0;
	}
}
