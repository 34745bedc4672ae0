/*
 * Authorization callback for binding a social account to the current user. It follows the same
 * steps as ShareAuthCallback but ends in BindTask3, BindSuccessHandler and BindErrorHandler2.
 * Those classes read loginType and the WeiboWebViewActivity through this object's final fields.
 */
package com.allavel.user;

import android.app.Activity;

import com.allavel.common.task.TaskRunner;
import com.allavel.user.social.QQWeiboService;

import java.util.Map;

class ShareBindCallback implements AuthCallback {
	final WeiboWebViewActivity activity;
	final int loginType;

	ShareBindCallback(WeiboWebViewActivity activity, int loginType) {
		this.activity = activity;
		this.loginType = loginType;
	}

	/**
	 * Stores the tokens and starts the bind request; BindSuccessHandler syncs sharing and opens the
	 * callback activity once the server reports success.
	 */
	@Override
	public void onAuthorized(Activity activity, Map<String, Object> map) {

		// Absent entries default to empty strings, so the tokens saved and sent below are never
		// null.
		String access_token = map.get("access_token") == null ? ""
				: map.get("access_token").toString();
		String access_token_secret = map.get("access_token_secret") == null ? ""
				: map.get("access_token_secret").toString();
		String userId = map.get("userId") == null ? "" : map.get("userId")
				.toString();
		String sina_access_expireIn = map.get("sina_access_expireIn") == null ? ""
				: map.get("sina_access_expireIn").toString();
		// Type 2 keeps its tokens only in the QQWeiboService singleton. Types 1 and 4 persist them
		// through saveShareTokens. Any other type stores nothing before the bind request starts.
		if (loginType == 2) {
			QQWeiboService qwbService = (QQWeiboService) QQWeiboService
					.getInstance();
			qwbService.setCustomKey(access_token);
			qwbService.setCustomSecret(access_token_secret);
		} else if (loginType == 4
				|| loginType == 1) {
			UserService userService = UserService.getInstance();
			// Without stored credentials, the tokens are saved under the share account's userId.
			// Otherwise they are saved under the current username, so the key depends on whether
			// the user is already signed in.
			if (!userService.hasStoredCredentials(activity)) {
				userService
						.saveShareTokens(
								loginType,
								userId,
								activity,
								access_token,
								sina_access_expireIn);
			} else {
				userService.saveShareTokens(
						loginType,
						userService.getUsername(), activity, access_token,
						sina_access_expireIn);
			}
		}
		TaskRunner taskRunner = new TaskRunner(activity);
		taskRunner.setMessage("绑定中,请稍等...");
		taskRunner.setWorker(new BindTask3(this, userId, access_token,
				access_token_secret, sina_access_expireIn));
		taskRunner.setSuccessListener(new BindSuccessHandler(this, activity));
		taskRunner.setErrorListener(new BindErrorHandler2(this, activity));
		taskRunner.execute();
	}
}
