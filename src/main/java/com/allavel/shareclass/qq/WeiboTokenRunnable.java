/*
 * UI-thread step after the token exchange. With both a token and an auth handler, it builds the
 * authorization map with share type 1 and calls the handler. Otherwise it opens the home screen.
 */
package com.allavel.shareclass.qq;

import com.allavel.user.UserService;

import java.util.HashMap;
import java.util.Map;

import weibo4j2.WeiboOauth2;
import weibo4j2.http.AccessToken2;

class WeiboTokenRunnable implements Runnable {
	final WeiboTokenThread thread;
	final AccessToken2 token;

	WeiboTokenRunnable(WeiboTokenThread thread, AccessToken2 token) {
		this.thread = thread;
		this.token = token;
	}

	@Override
	public void run() {
		if (thread.owner.handler != null && token != null) {
			Map<String, Object> atMap = new HashMap();
			atMap.put("user", token.getUser());
			atMap.put("access_token", token.getAccessToken());
			// The user id comes from WeiboOauth2's static field, not from the token.
			atMap.put("userId", WeiboOauth2.userId);
			atMap.put("shareType", "1");
			atMap.put("sina_access_expireIn", token.getExpireIn());

			thread.owner.handler.onAuthorized(thread.owner.activity, atMap);
		} else {
			UserService.getInstance().openHomeScreen(thread.owner.activity);
		}
	}
}
