/*
 * Background task that logs the user in through the UserService singleton and hands the result to
 * LoginResultHandler.
 */
package com.allavel.user;

import android.content.Context;

import com.allavel.common.AppLog;
import com.allavel.common.task.TaskWorker;

import java.util.Map;

class LoginTask extends TaskWorker {

    final NewUserLoginActivity activity;
	final String username;
	final String password;

	LoginTask(NewUserLoginActivity activity, String username,
			String password) {
		super();
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> parameters) {
		// The activity's attempts value is passed as the share type, as the log line below labels
		// it.
		UserResult userResult = UserService.getInstance().login(username,
				password, activity.attempts, context);
		AppLog.logVerbose("NewUserLoginActivity",
				"login username:" + username
						+ " usersharetype:" + activity.attempts);

		// Stored under "UserResult", which LoginResultHandler reads.
		putResult("UserResult", userResult);
		return 0;
	}

}
