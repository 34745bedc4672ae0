/*
 * Success callback for LoginTask. It reads the UserResult and, on code 1, marks favorites for
 * sync, shows a success message and stores the "needLogin" auto-login preference. It then opens
 * the caller's callback activity, or UserActivity when none was given, and closes the login
 * screen. On any other code it shows the server's message and stays on the login screen.
 */
package com.allavel.user;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.AppResources;
import com.allavel.common.AppLog;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.StringUtils3;
import com.allavel.common.task.OnSuccessListener;
import com.allavel.user.favorite.CloudFavorites;
import com.allavel.user.favorite.FavoriteService;

import java.util.Map;

class LoginResultHandler extends OnSuccessListener {

    final NewUserLoginActivity activity;

	LoginResultHandler(NewUserLoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> resultMap,
			Message msg) {
		// LoginTask stores this result under "UserResult".
		UserResult userResult = (UserResult) resultMap.get("UserResult");
		// Only code 1 is success.
		if (1 == userResult.getCode()) {
			AppLog.logVerbose("NewUserLoginActivity", "success");
			// Setting this static flag asks FavoriteService to sync favorites now that a user is
			// signed in.
			FavoriteService.needsSync = true;
			// The server's message is shown when present; otherwise the localized login-success
			// string is used.
			String msgText = StringUtils3.orDefault(userResult.getMessage(),
					activity.getString(AppResources.StringResources.str_login_success));
			Toast.makeText(context, msgText, Toast.LENGTH_SHORT).show();

			PreferenceUtil.putBooleanPref(activity.self.getApplication(),
					"autoLoginPrefer", "needLogin", true);
			
			// 这里用户登录成功，需要跳出登录界面，跳入原程序；

			if (activity.callbackActivity != null
					&& activity.callbackActivity.trim().length() != 0) {
				// The package is the text before the last dot, e.g. "a.b.Main" gives "a.b".
				String packageName = activity.callbackActivity.substring(0,
						activity.callbackActivity.lastIndexOf("."));
				// The directory sync runs only when the callback class name contains "mv" anywhere
				// in it.
				if (activity.callbackActivity.indexOf("mv") != -1) {
					CloudFavorites.syncDirectories(context, packageName);
				}
				Intent intent = new Intent();
				intent.setClassName(activity.self, activity.callbackActivity);
				// "resultcode" 1 tells the callback activity that the login succeeded.
				intent.putExtra("resultcode", 1);
				activity.self.startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(activity.self, UserActivity.class);
				activity.startActivity(intent);
			}
			// The login screen is finished on both success branches.
			activity.self.finish();
		} else {
			AppLog.logVerbose("NewUserLoginActivity", "failed");
			Toast.makeText(context, userResult.getMessage(), Toast.LENGTH_SHORT)
					.show();
		}
	}

}
