/*
 * Background task that logs in through a third-party share service. It acts only while the
 * activity's attempts is non-zero, looks up the service for that value and calls
 * UserService.loginWithShare. Code 3 opens the supplementary user-info screen, code 1 runs
 * auto-login, and any other code or a missing service is reported as "loginfailed".
 */
package com.allavel.user;

import android.content.Context;
import android.content.Intent;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

class ShareLoginTask extends TaskWorker {

    final NewUserLoginActivity activity;
	final String name;
	final int shareType;

	ShareLoginTask(NewUserLoginActivity activity, String name, int shareType) {
		super();
		this.activity = activity;
		this.name = name;
		this.shareType = shareType;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> parameters) {
		UserService ud = UserService.getInstance();
		// Zero means the dialog was cancelled, so the task returns without a result.
		if (activity.attempts != 0) {
			String access_token = "access_token";
			String access_token_secret = "access_token_secret";
			AbstractShareService shareService = ShareServiceFactory
					.getInstance().getShareService(activity.attempts);
			if (activity.attempts == 3) {
			}
			if (shareService != null) {
				// The package name is cached in this static field only the first time.
				if (AbstractShareService.cachedValue == null) {
					AbstractShareService.cachedValue = activity.self.getPackageName();
				}
				UserResult res = ud.loginWithShare(name, shareType,
						access_token, access_token_secret, activity.self.getPackageName(),
						activity.self);
				// Code 3 sends the user to UserInfoSupActivity with the share type and name;
				// gender, nickname and birth are passed empty.
				if (res.getCode() == 3) {
					Intent intent = new Intent();
					intent.setClass(activity.self, UserInfoSupActivity.class);
					intent.putExtra("sharetype", shareType);
					intent.putExtra("sharename", name);
					intent.putExtra("sharegender", "");
					intent.putExtra("sharenickname", "");
					intent.putExtra("sharebirth", "");
					activity.startActivity(intent);
					activity.self.finish();
					// No "res" entry is put on this branch, so ShareLoginResultHandler matches
					// neither of its responses.
					putResult("UserResult", "");
				} else if (res.getCode() == 1) {
					// On code 1 auto-login completes the sign-in and the screen closes without
					// putting any result.
					ud.autoLogin(activity.self);
					activity.self.finish();
				} else {
					putResult("UserResult", res);
					putResult("res", "loginfailed");
				}
			} else {
				// No share service exists for this attempts value.
				putResult("res", "loginfailed");
			}
		}
		return 0;
	}

}
