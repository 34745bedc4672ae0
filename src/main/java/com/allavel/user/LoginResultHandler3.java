/*
 * Success listener for a UserService login task. It reads the UserResult plus the username,
 * password and usersharetype strings from the result map. On code 1 it stores the share type and
 * sync action, then routes by the owner's targetActivity. Otherwise it clears the stored session
 * values and opens NewUserLoginActivity.
 */
package com.allavel.user;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.allavel.common.AppLog;
import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class LoginResultHandler3 extends OnSuccessListener {
	final UserService owner;

	LoginResultHandler3(UserService owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> result,
			Message message) {
		UserResult rstObj = (UserResult) result.get("UserResult");
		String username = (String) result.get("username");
		String password = (String) result.get("password");
		String usersharetype = (String) result.get("usersharetype");
		UserService userService = UserService.getInstance();
		if (rstObj.getCode() == 1) {
			// usersharetype has to be a numeric string. A null or non-numeric value makes parseInt
			// throw before any navigation happens.
			userService.setUserShareType(Integer.parseInt(usersharetype));
			userService.setSyncAction(UserService.syncAction);
			AppLog.logVerbose("UserService", "login success " + rstObj.getCode());
			// Routing matches substrings of targetActivity. A name containing "com.allavel.ssmapp"
			// is launched directly. One containing "com.allavel.shortvideo.mv" goes through
			// UserActivity, with the name passed as callbackActivityClassName. A null target or
			// any other name opens UserActivity with no extra.
			if (owner.targetActivity != null
					&& owner.targetActivity.indexOf("com.allavel.ssmapp") != -1) {
				Intent intent = new Intent();
				intent.setClassName(context, owner.targetActivity);
				context.startActivity(intent);
			} else if (owner.targetActivity != null
					&& owner.targetActivity
							.indexOf("com.allavel.shortvideo.mv") != -1) {
				owner.targetActivity.substring(0,
						owner.targetActivity.lastIndexOf("."));
				Intent intent = new Intent();
				intent.setClass(context, UserActivity.class);
				intent.putExtra("callbackActivityClassName",
						owner.targetActivity);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(context, UserActivity.class);
				context.startActivity(intent);
			}
		} else {
			// Any code other than 1 resets username and password to null, share type to 0 and sync
			// action to null, before returning to the login screen.
			userService.setUsername(null);
			userService.setPassword(null);
			userService.setUserShareType(0);
			userService.setSyncAction(null);
			AppLog.logVerbose("UserService", "login failed " + rstObj.getCode());
			Intent intent = new Intent();
			intent.setClass(context, NewUserLoginActivity.class);
			context.startActivity(intent);
		}
	}
}
