/*
 * Performs the share-based login in the background and routes by the UserResult code. Code 3 opens
 * the profile-completion activity, prefilled from the share account. Code 1 logs in automatically
 * and turns on auto sharing, and other codes are stored for LoginSuccessHandler. Every branch
 * finishes the hosting activity.
 */
package com.allavel.shareclass.renren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.allavel.common.task.TaskWorker;
import com.allavel.user.UserInfoSupActivity;
import com.allavel.user.UserResult;
import com.allavel.user.UserService;

import java.util.Map;

import test.java.com.renren.api.client.entity.User;

class LoginTask extends TaskWorker {
	
	final AutoCreateLoginCallback owner;
	/**
	 * Holds the user id from the auth map, which is sent as the share name both to the login call
	 * and to the profile activity.
	 */
	final String shareName;
	final Map authData; 
	final Activity activity;
	final User user;
	final String accessToken;
	final String accessTokenSecret;
	final String expireIn;
	
	LoginTask(AutoCreateLoginCallback owner,
			String shareName, Map authData,
			Activity activity, User user,
			String accessToken, String accessTokenSecret, String expireIn) {
		this.owner = owner;
		this.shareName = shareName;
		this.authData = authData;
		this.activity = activity;
		this.user = user;
		this.accessToken = accessToken;
		this.accessTokenSecret = accessTokenSecret;
		this.expireIn = expireIn;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> results) {
		UserService userManager = UserService.getInstance();
		UserResult userResult = userManager.loginWithShareMap(shareName, owner.shareType, authData,
				owner.owner.getApplication().getPackageName(), activity);
		// Code 3 is treated as needing more user info, so the activity is started from the
		// background task with the tokens attached.
		if (userResult.getCode() == 3) {
			Intent intent = new Intent();
			intent.setClass(owner.owner.getApplication(), UserInfoSupActivity.class);
			intent.putExtra("sharetype", owner.shareType);
			intent.putExtra("sharename", shareName);
			if (owner.shareType == 4 && user != null) {
				intent.putExtra("sharenickname", user.getUsername());
				String sex = user.getSex();
				// A non-blank sex of "0" becomes the female label and any other non-blank value
				// the male label; a blank or null value gives an empty string.
				intent.putExtra("sharegender", sex != null && sex.trim().length() > 0 ? (sex.equals("0") ? "女" : "男" ) : "");
				String birthday = user.getBirthday();
				// A birthday starting with "17" has that prefix replaced by "19", so "1785-03-02"
				// becomes "1985-03-02". Other values, including null, pass through unchanged.
				intent.putExtra("sharebirth", birthday != null && birthday.trim().length() > 0 && birthday.startsWith("17") ? "19" + birthday.substring(birthday.indexOf("17") + 2, birthday.length()) : birthday);
			}
			intent.putExtra("access_token", accessToken);
			intent.putExtra("access_token_secret", accessTokenSecret);
			intent.putExtra("sina_access_expireIn", expireIn);
			owner.owner.startActivity(intent);
			
			putResult("UserResult", "");
			activity.finish();
		} else if (userResult.getCode() == 1) {
			// 登录成功
			userManager.autoLogin(activity);
			owner.owner.bindSyncShare();
			activity.finish();
		} else { 
			// 登录失败
			putResult("UserResult", userResult);
			activity.finish();
		}
		return 0;
	}
	
}
