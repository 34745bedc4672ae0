/*
 * Receives the authorization result map and pushes its token and secret into the QQWeiboService
 * singleton. It then either binds the account or runs the login task, depending on login.isBind.
 */
package com.allavel.shareclass.qq;

import android.app.Activity;

import com.allavel.user.AuthCallback;
import com.allavel.user.social.QQWeiboService;

import java.util.Map;

class QQLoginCallback implements AuthCallback {
	final QQLogin login;

	QQLoginCallback(QQLogin login) {
		this.login = login;
	}

	@Override
	public void onAuthorized(Activity activity, Map<String, Object> params) {
		// Each missing entry becomes an empty string, so none of these four values is null.
		// Present values are converted with toString().
		String token = params.get("access_token") == null ? ""
				: params.get("access_token").toString();
		String tokenSecret = params.get("access_token_secret") == null ? ""
				: params.get("access_token_secret").toString();
		String userId = params.get("userId") == null ? "" : params.get("userId").toString();
		String access_expire_in = params.get("sina_access_expireIn") == null ? "" : params.get(
				"sina_access_expireIn").toString();

		QQWeiboService weiboService = (QQWeiboService) QQWeiboService.getInstance();
		weiboService.setCustomKey(token);
		weiboService.setCustomSecret(tokenSecret);

		if (login.isBind) {
			login.bindAccount(params);
		} else {
			login.runLoginTask(activity, params, token, tokenSecret, userId, access_expire_in);
		}
	}
}
