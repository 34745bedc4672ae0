/*
 * Success listener for the login task that routes like QQLoginActivityResultHandler but always
 * finishes login.hostActivity. Code 1 toasts success and routes by account key. Every other code
 * shows the UserResult message and opens NewUserLoginActivity.
 */
package com.allavel.shareclass.qq;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;
import com.allavel.user.NewUserLoginActivity;
import com.allavel.user.UserService;
import com.allavel.user.UserResult;

import java.util.Map;

class QQLoginResultHandler extends OnSuccessListener {
	final QQLogin login;

	QQLoginResultHandler(QQLogin login) {
		this.login = login;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> map, Message msg) {
		UserService userManager = UserService.getInstance();
		// Expects a UserResult under UserResult; any other value fails the cast.
		UserResult ret = (UserResult) map.get("UserResult");
		if (ret.getCode() == 1) {
			Toast.makeText(context, "登录成功!", Toast.LENGTH_SHORT).show();
			String accountKey = userManager.getAccountKey();
			// A null account key leads to syncing shares and opening the callback activity.
			// Otherwise the key string itself is the class name to start, without a sync.
			if (accountKey == null) {
				login.syncShare();
				Intent intent = new Intent();
				intent.setClassName(context, login.callbackActivity);
				login.startActivity(intent);
				login.hostActivity.finish();
			} else {
				Intent intent = new Intent();
				intent.setClassName(context, accountKey);
				login.startActivity(intent);
				login.hostActivity.finish();
			}
		} else {
			Toast.makeText(context, ret.getMessage(), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setClass(context, NewUserLoginActivity.class);
			login.startActivity(intent);
			login.hostActivity.finish();
		}
	}
}
