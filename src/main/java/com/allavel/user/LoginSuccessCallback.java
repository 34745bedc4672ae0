/*
 * Handles a finished login task by reading the UserResult that the task stored under the key
 * UserResult and choosing where the user goes next.
 */
package com.allavel.user;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class LoginSuccessCallback extends OnSuccessListener {
	final NewUserLoginActivity.AuthListener owner;

	LoginSuccessCallback(NewUserLoginActivity.AuthListener owner) {
		this.owner = owner;
	} 

	@Override
	public void onSuccess(Context ctx, Map<String, Object> previousResult, Message msg) {
		UserService sm = UserService.getInstance();
		UserResult userRes = (UserResult) previousResult.get("UserResult");
		
		// Code 1 is success: the next screen is the class named by getAccountKey, and when there
		// is no such name the login screen just closes.
		if (userRes.getCode() == 1) {
			Toast.makeText(ctx, "登录成功!", Toast.LENGTH_SHORT).show();
			String className = sm.getAccountKey();

			if (className == null) {
				owner.activity.self.finish();
			} else {
				Intent intent = new Intent();
				intent.setClassName(ctx, className);
				owner.activity.startActivity(intent);
				owner.activity.self.finish();
			}
		} else {
			// Any other code shows the server message, then reopens a fresh login screen before
			// closing this one.
			Toast.makeText(ctx, userRes.getMessage(), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setClass(ctx, NewUserLoginActivity.class);
			owner.activity.startActivity(intent);
			owner.activity.self.finish();

		}
	}
}
