/*
 * Background worker that logs in through UserService.login with the typed username and password
 * and the activity's loginType. It logs the username and type, but not the password, and stores
 * the result under "UserResult" for LoginSuccessCallback2.
 */
package com.allavel.user;

import android.content.Context;

import com.allavel.common.AppLog;
import com.allavel.common.task.TaskWorker;

import java.util.Map;

class LoginTask3 extends TaskWorker {
	final LoginClickListener2 listener;
	final String username;
	final String password;
	LoginTask3(LoginClickListener2 listener, String username, String password) {
		this.listener = listener;
		this.username = username;
		this.password = password;
	}
	@Override
	public int doInBackground(Context context, Map<String, Object> params) {
		UserResult result = UserService.getInstance().login(username, password, 
				this.listener.activity.loginType, context);
		AppLog.logVerbose(this.listener.activity.logTag, "login username:" + username 
				+ " usersharetype:" + this.listener.activity.loginType);
		this.putResult("UserResult", result);
		return 0;
	}
}
