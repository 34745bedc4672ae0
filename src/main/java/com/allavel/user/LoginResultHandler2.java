/*
 * Handles a finished login task by reading the "res" string it stored. On "success" it saves the
 * credentials held by UserService, shows a toast, picks the next screen and finishes the login
 * activity; on "loginfailed" it only shows a toast.
 */
package com.allavel.user;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.AppResources.StringResources;
import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class LoginResultHandler2 extends OnSuccessListener {
	
	final UserLoginActivity activity;

	LoginResultHandler2(UserLoginActivity activityParam) {
		this.activity = activityParam;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> result, Message msg) {
		UserService userService = UserService.getInstance();
		// LoginTask2 stores no "res" entry for login type 0, so that case must not reach the
		// string checks below.
		if (activity.loginType == 0) {
			// do nothing
		} else {
			String res = (String) result.get("res");
			if (res.trim().equals("success")) {
				activity.saveUserCredentials(
						userService.getUsername(), userService.getPassword(),
						userService.getUserShareType());
				Toast.makeText(activity.activity,
						activity.getString(StringResources.str_login_success),
						Toast.LENGTH_SHORT).show();

				Intent userInfoIntent = new Intent();
				// A callback naming a class under com.allavel.ssmapp takes priority; otherwise the
				// account key, if set, is used as a class name, and UserActivity is the fallback.
				if (activity.callBackActivity != null
						&& activity.callBackActivity.indexOf("com.allavel.ssmapp") != -1) {
					userInfoIntent
							.setClassName(activity.activity,
									activity.callBackActivity);
				} else {
					String accountKey = userService.getAccountKey();
					if (accountKey == null) {
						userInfoIntent.setClass(activity.activity,
								UserActivity.class);
					} else {
						userInfoIntent.setClassName(activity.activity,
								accountKey);
					}
				}
				// Finishing after the start removes the login screen from the back stack once the
				// next screen opens.
				activity.activity.startActivity(userInfoIntent);
				activity.activity.finish();
			} else if (res.trim().equals("loginfailed")) {
				Toast.makeText(activity.activity, "登录失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
