/*
 * Background task for the field editor that sends one field update through UserService and hands
 * the raw response on to the result handler.
 */
package com.allavel.user;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

class EditUserUpdateTask extends TaskWorker {

    final com.allavel.user.EditUserActivity activity;
	final UserService api;
	final String key;
	final String value;

    
	EditUserUpdateTask(com.allavel.user.EditUserActivity activity,
			com.allavel.user.UserService api, String key, String value) {
		super();
		this.activity = activity;
		this.api = api;
		this.key = key;
		this.value = value;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> parameters)
			throws Exception {
		// The activity's current type names the field on the server, so the same call serves
		// nickname, sex, birthday and signature.
		String res = api.updateNickname(key, value, activity.type);
		// EditUserResultHandler reads this "res" entry.
		putResult("res", res);
		return 0;
	}

}
