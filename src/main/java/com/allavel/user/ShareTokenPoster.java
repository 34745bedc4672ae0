/*
 * Runs on the UI thread after ShareAuthRunnable and hands the QQ Weibo results to the callback as
 * a map. The map holds shareType "2", the verify code under "v", the service's client under
 * "user", the two token values and userId.
 */
package com.allavel.user;

import java.util.HashMap;
import java.util.Map;

import com.allavel.common.AppLog;
import com.allavel.user.social.QQWeiboService;

class ShareTokenPoster implements Runnable {
		final ShareAuthRunnable task;
		final QQWeiboService token;
		final String accessToken;
		final String accessTokenSecret;
		final String userId;

		ShareTokenPoster(ShareAuthRunnable task, QQWeiboService svc, String accessToken, String accessTokenSecret, String userId) {
			this.task = task;
			this.token = svc;
			this.accessToken = accessToken;
			this.accessTokenSecret = accessTokenSecret;
			this.userId = userId;
		}

		public void run() {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("v", task.codeParts[1]);
			map.put("user", token.getClient());
			map.put("access_token", accessToken);
			map.put("access_token_secret", accessTokenSecret);
			map.put("userId", userId);
			map.put("shareType", "2");
			AppLog.logVerbose(WeiboBinder.TAG, "@@@@@ userId " + userId);
			// The callback is non-null here because ShareAuthRunnable posts this only after
			// checking it.
			task.client.callback.onAuthorized(task.client.activity, map);
		}
	}
