/*
 * Handles a finished login task. When loginType is non-zero and the task stored "success" under
 * "res", it saves the UserService credentials, opens the next activity and finishes the current
 * one; "loginfailed" only shows a toast.
 */
package com.allavel.shareclass.kaixinlogin;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.AppResources.StringResources;
import com.allavel.common.task.OnSuccessListener;
import com.allavel.user.UserService;
import com.allavel.user.UserActivity;

import java.util.Map;

class LoginResultCallback extends OnSuccessListener {
	final KaixinLoginHelper owner;
	final String targetClassName;

	LoginResultCallback(KaixinLoginHelper owner, String targetClassName) {
		this.owner = owner;
		this.targetClassName = targetClassName;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> result, Message to) {
		UserService shareManager = UserService.getInstance();
		// With loginType 0 the login dialog was cancelled, so the result is ignored.
		if (owner.loginType != 0) {
			String resultValue = (String) result.get("res");
			// the task does not put "res" on every path
			if (resultValue != null && resultValue.trim().equals("success")) {
				owner.saveUser(shareManager.getUsername(),	shareManager.getPassword(),
						shareManager.getUserShareType(),shareManager.getNickname());
				Toast.makeText(owner.activity, owner.activity.getString(StringResources.str_login_success),
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				// The next screen is targetClassName if it contains the ssmapp package string;
				// otherwise it is the account key class name, or UserActivity when there is no
				// account key.
				if (targetClassName != null && targetClassName.indexOf("com.allavel.ssmapp") != -1) {
					intent.setClassName(owner.activity, targetClassName);
				} else {
					String accountKey = shareManager.getAccountKey();
					if (accountKey == null) {
						intent.setClass(owner.activity, UserActivity.class);
					} else {
						intent.setClassName(owner.activity, accountKey);
					}
				}
				owner.activity.startActivity(intent);
				// Finishing removes the current activity from the back stack once the next one is
				// started.
				owner.activity.finish();
			} else if (resultValue != null && resultValue.trim().equals("loginfailed")) {
				Toast.makeText(owner.activity, "登录失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
