/*
 * Runs on the UI thread with the token from AccessTokenThread. With both a callback and a token,
 * it packs the result under the keys the AuthCallback implementations read and calls onAuthorized.
 * Otherwise it opens the home screen.
 */
package com.allavel.shareclass.sina;

import com.allavel.common.AppLog;
import com.allavel.user.UserService;

import java.util.HashMap;
import java.util.Map;

import weibo4j2.WeiboOauth2;
import weibo4j2.http.AccessToken2;

class TokenResultRunnable implements Runnable {
	
	final AccessTokenThread owner;
	final AccessToken2 token;
	
	TokenResultRunnable(AccessTokenThread owner, AccessToken2 token) {
		this.owner = owner;
		this.token = token;
	}
	@Override
	public void run() {
		if (owner.owner.callback != null && token != null) {
			Map<String, Object> authresultmap = new HashMap<String, Object>();
			authresultmap.put("user", token.getUser());
			AppLog.logErrorMessage("dev", "uer----" + token.getUser());
			authresultmap.put("access_token", token.getAccessToken());
			// The user id comes from WeiboOauth2's static field, not from the token.
			authresultmap.put("userId", WeiboOauth2.userId);
			authresultmap.put("shareType", "1");
			authresultmap.put("sina_access_expireIn", token.getExpireIn());
			owner.owner.callback.onAuthorized(owner.owner.activity, authresultmap);
		} else {
			UserService.getInstance().openHomeScreen(owner.owner.activity);
		}
	}
}
