package com.allavel.user;

import java.util.HashMap;
import java.util.Map;

import weibo4j2.WeiboOauth2;
import weibo4j2.http.AccessToken2;
import weibo4j2.model.User;

/**
 * Runs on the UI thread. A null token means the exchange failed and opens the home screen, as
 * having no callback does; otherwise its user must be non-null here.
 */
class WeiboUserResultRunnable implements Runnable {
		final WeiboTokenFetcher fetcher;
		final AccessToken2 token;

		WeiboUserResultRunnable(WeiboTokenFetcher fetcher, AccessToken2 token) {
			this.fetcher = fetcher;
			this.token = token;
		}

		public void run() {
			if (fetcher.client.callback != null && token != null) {
				User user = token.getUser();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("username", user.getScreenName());
				map.put("sex", fetcher.client.page.parseGender(user.getGender(), 1));
				map.put("access_token", token.getAccessToken());
				map.put("userId", WeiboOauth2.userId);
				// shareType "1" marks this as a Weibo result, the same as on the login path.
				map.put("shareType", "1");
				map.put("sina_access_expireIn", token.getExpireIn());
				fetcher.client.callback.onAuthorized(fetcher.client.activity, map);
			} else {
				UserService.getInstance().openHomeScreen(fetcher.client.activity);
			}
		}
	}
