/*
 * UI-thread step after WeiboTokenThread. With a callback and a token, it passes the Weibo user,
 * access token, static WeiboOauth2.userId, shareType "1" and expiry to onAuthorized. Otherwise it
 * returns to the home screen; the activity is not finished here.
 */
package com.allavel.user;

import java.util.HashMap;
import java.util.Map;

import weibo4j2.WeiboOauth2;
import weibo4j2.http.AccessToken2;

class WeiboTokenResultRunnable implements Runnable {
		final WeiboTokenThread thread;
		final AccessToken2 token;

		WeiboTokenResultRunnable(WeiboTokenThread thread, AccessToken2 token) {
			this.thread = thread;
			this.token = token;
		}

		public void run() {
			if (thread.client.callback != null && token != null) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("user", token.getUser());
				map.put("access_token", token.getAccessToken());
				map.put("userId", WeiboOauth2.userId);
				map.put("shareType", "1");
				map.put("sina_access_expireIn", token.getExpireIn());
				thread.client.callback.onAuthorized(thread.client.activity, map);
			} else {
				UserService.getInstance().openHomeScreen(thread.client.activity);
			}
		}
	}
