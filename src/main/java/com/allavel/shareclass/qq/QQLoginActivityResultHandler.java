/*
 * Success listener for a login request that finishes a caller-supplied activity instead of the
 * host activity. On code 1 it opens the activity named by the account key or, when no account key
 * is set, syncs shares and opens the callback activity. Any other code toasts the server message
 * and sends the user to NewUserLoginActivity.
 */
package com.allavel.shareclass.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;
import com.allavel.user.NewUserLoginActivity;
import com.allavel.user.UserService;
import com.allavel.user.UserResult;

import java.util.Map;

class QQLoginActivityResultHandler extends OnSuccessListener {
	final QQLogin login;
	final Activity activity;

	QQLoginActivityResultHandler(QQLogin login, Activity activity) {
		this.login = login;
		this.activity = activity;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> map, Message msg) {
		UserService userManager = UserService.getInstance();
		// Expects a UserResult under UserResult; any other value fails the cast.
		UserResult ret = (UserResult) map.get("UserResult");
		if (ret.getCode() == 1) {
			Toast.makeText(context, "登录成功!", Toast.LENGTH_SHORT).show();
			String accountKey = userManager.getAccountKey();
			// With a null account key, shares are synced and the callback activity is opened. A
			// non-null key is used directly as the class name to start, and it skips the sync.
			if (accountKey == null) {
				login.syncShare();
				Intent intent = new Intent();
				intent.setClassName(context, login.callbackActivity);
				login.startActivity(intent);
				activity.finish();
			} else {
				Intent intent = new Intent();
				intent.setClassName(context, accountKey);
				login.startActivity(intent);
				activity.finish();
			}
		} else {
			Toast.makeText(context, ret.getMessage(), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setClass(context, NewUserLoginActivity.class);
			login.startActivity(intent);
			activity.finish();
		}
	}
}
