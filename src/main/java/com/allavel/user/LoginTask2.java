/*
 * Background login worker: for a non-zero login type it gets the matching share service, checks
 * the credentials with it, then creates or binds the local account through UserService. The
 * outcome goes into the result map under "res" as "success" or "loginfailed", which
 * LoginResultHandler2 reads.
 */
package com.allavel.user;

import android.content.Context;

import com.allavel.common.AppLog;
import com.allavel.common.task.TaskWorker;

import java.util.Map;

class LoginTask2 extends TaskWorker {
	
	final UserLoginActivity activity;
	final String username;
	final String password;
	final int loginType;

	LoginTask2(UserLoginActivity activityParam, String usernameParam, String passwordParam, int loginTypeParam) {
		this.activity = activityParam;
		this.username = usernameParam;
		this.password = passwordParam;
		this.loginType = loginTypeParam;
	}
	
	@Override
	public int doInBackground(Context context, Map<String, Object> dataMap) {
		UserService userService = UserService.getInstance();
		// Type 0 means no login was chosen; nothing is stored under "res".
		if (loginType == 0) {
			// do nothing
		} else {
			AbstractShareService shareService = ShareServiceFactory.getInstance()
					.getShareService(loginType);
			if (activity.loginType == 3) {
				
			}
			if (shareService != null) {
				// The package name is written into the shared static only once, the first time any
				// login reaches here.
				if (AbstractShareService.cachedValue == null) {
					AbstractShareService.cachedValue = activity.activity
							.getPackageName();
				}
				// 登录认证
				if (shareService.queryField(
						username, password) != null) {
					// Reached only when queryField returned non-null; any exception from the bind
					// is caught below and reported as "loginfailed".
					try {
						AppLog.logVerbose("UserService", "begin login");
						UserResult userResult = userService.autoCreateBind(
								username, password, null, null,
								loginType, null,
								activity.activity);
						// Only code 1 counts as success; every other code is a failure.
						if (userResult.getCode() == 1) {
							putResult("res", "success");
						} else {
							putResult("res", "loginfailed");
						}
					} catch (Exception e) {
						e.printStackTrace();
						putResult("res", "loginfailed");
					}
				} else {
					putResult("res", "loginfailed");
				}
			} else {
				// No service for this login type counts as a failed login.
				putResult("res", "loginfailed");
			}
		}
		// Always 0; the outcome travels only in "res".
		return 0;
	}
}
