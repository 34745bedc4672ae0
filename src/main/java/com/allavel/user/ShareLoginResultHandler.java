/*
 * Success callback for ShareLoginTask that acts only while the activity's attempts is non-zero. On
 * a "success" response it saves the login details from UserService, shows the success message,
 * opens the next activity and closes the login screen. A "loginfailed" response shows a failure
 * toast; any other value does nothing.
 */
package com.allavel.user;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.AppResources;
import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class ShareLoginResultHandler extends OnSuccessListener {

    final NewUserLoginActivity activity;

	ShareLoginResultHandler(NewUserLoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> resultMap,
			Message msg) {
		UserService ud = UserService.getInstance();
		// Zero means the share login was cancelled, so the result is ignored.
		if (activity.attempts != 0) {
			String res = (String) resultMap.get("res");
			// The value is trimmed before comparing, e.g. "success\n" still matches.
			if (res.trim().equals("success")) {
				// The saved details come from the UserService singleton, not from the dialog
				// input.
				activity.saveLoginInfo(ud.getUsername(), ud.getPassword(),
						ud.getUserShareType(), ud.getNickname());
				Toast.makeText(activity.self, activity.getString(AppResources.StringResources.str_login_success),
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				// Callbacks in the com.allavel.ssmapp package are launched directly. Otherwise the
				// account key names the target class, and UserActivity is used when it is null.
				if (activity.callbackActivity != null
						&& activity.callbackActivity
								.indexOf("com.allavel.ssmapp") != -1) {
					intent.setClassName(activity.self, activity.callbackActivity);
				} else {
					String accountKey = ud.getAccountKey();
					if (accountKey == null) {
						intent.setClass(activity.self, UserActivity.class);
					} else {
						intent.setClassName(activity.self, accountKey);
					}
				}
				activity.self.startActivity(intent);
				activity.self.finish();
			} else if (res.trim().equals("loginfailed")) {
				Toast.makeText(activity.self, "登录失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
