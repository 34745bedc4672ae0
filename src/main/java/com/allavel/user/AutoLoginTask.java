/*
 * Background worker that logs in with credentials passed in its params map under "username",
 * "password" and "usersharetype". It stores the resulting UserResult and echoes all three inputs
 * back as results, so the success listener has both the outcome and the credentials that produced
 * it.
 */
package com.allavel.user;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

class AutoLoginTask extends TaskWorker {
	final UserService registry;
	AutoLoginTask(UserService registry) {
		this.registry = registry;
	}
	@Override
	public int doInBackground(Context context, Map<String, Object> params) {
		String shareUsername = (String) params.get("username");
		String accessToken = (String) params.get("password");
		String usersharetype = (String) params.get("usersharetype");
		// "usersharetype" must be a numeric string; Integer.parseInt throws NumberFormatException
		// on null or non-numeric text.
		UserResult result = UserService.getInstance().login(shareUsername, accessToken,
				Integer.parseInt(usersharetype), context);
		this.putResult("UserResult", result);		
		this.putResult("username", shareUsername);
		this.putResult("password", accessToken);
		this.putResult("usersharetype", usersharetype);
		return 0;
	}
}
