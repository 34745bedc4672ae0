/*
 * Success listener for the social login task. It reads the UserResult that ShareLoginTask3 stored
 * under "UserResult" and decides where the user goes next.
 */
package com.allavel.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class ShareLoginSuccessHandler extends OnSuccessListener {
	final ShareAuthCallback owner;
	final Activity activity;

	ShareLoginSuccessHandler(ShareAuthCallback owner, Activity activity) {
		super();
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> result,
			Message message) {
		UserService userService = UserService.getInstance();
		UserResult rstObj = (UserResult) result.get("UserResult");
		if (rstObj.getCode() == 1) {
			Toast.makeText(context, "登录成功!", Toast.LENGTH_SHORT).show();
			// On code 1, a null account key means the WeiboWebViewActivity syncs sharing and opens
			// its callbackActivity. A non-null key is itself used as the class name to launch,
			// with no sharing sync.
			String accountKey = userService.getAccountKey();
			if (accountKey == null) {
				owner.activity.bindSyncShare();
				Intent intent = new Intent();
				intent.setClassName(context, owner.activity.callbackActivity);
				owner.activity.startActivity(intent);
				activity.finish();
			} else {
				Intent intent = new Intent();
				intent.setClassName(context, accountKey);
				owner.activity.startActivity(intent);
				activity.finish();
			}
		} else {
			// Any other code shows the server's message and returns to NewUserLoginActivity. Every
			// branch finishes the activity afterwards.
			Toast.makeText(context, rstObj.getMessage(), Toast.LENGTH_SHORT)
					.show();
			Intent intent = new Intent();
			intent.setClass(context, NewUserLoginActivity.class);
			owner.activity.startActivity(intent);
			activity.finish();
		}
	}
}
