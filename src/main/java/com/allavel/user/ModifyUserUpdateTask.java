/*
 * Background task for the profile screen that sends one field update through UserService and
 * stores the raw response for ModifyUserResultHandler.
 */
package com.allavel.user;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

class ModifyUserUpdateTask extends TaskWorker {
	final ModifyUserActivity activity;
	final UserService api;
	final String key;
	final String value;
	final String value2;

	ModifyUserUpdateTask(ModifyUserActivity activity, UserService api,
			String key, String value, String value2) {
		super();
		this.activity = activity;
		this.api = api;
		this.key = key;
		this.value = value;
		this.value2 = value2;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> parameters)
			throws Exception {
		// The third argument names the field to update, as in the other update tasks that call the
		// same method.
		String res = api.updateNickname(key, value, value2);
		// ModifyUserResultHandler reads this "res" entry.
		putResult("res", res);
		return 0;
	}

}
