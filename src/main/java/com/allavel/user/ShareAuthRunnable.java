/*
 * Runs on a background thread with the URL split on "v=". Element 1 becomes the QQ Weibo access
 * token, and the token plus the values of fetchTokenSecret and getTokenSecret are read back from
 * the service. The result is posted to the UI thread as a ShareTokenPoster, or as a
 * NetworkErrorNotifier when there is no callback.
 */
package com.allavel.user;

import com.allavel.common.AppLog;
import com.allavel.user.social.QQWeiboService;

class ShareAuthRunnable implements Runnable {
		final AuthPageClient client;
		final String[] codeParts;

		ShareAuthRunnable(AuthPageClient client, String[] codeParts) {
			this.client = client;
			this.codeParts = codeParts;
		}

		public void run() {
			QQWeiboService svc = (QQWeiboService)QQWeiboService.getInstance();
			AppLog.logVerbose(WeiboBinder.TAG, "@@@@@ v= " + codeParts[0]);
			svc.setAccessToken(codeParts[1]);

			if (client.callback != null) {
				String accessToken = svc.getAccessToken();
				String accessTokenSecret = svc.fetchTokenSecret();
				String userId = svc.getTokenSecret();
				client.activity.runOnUiThread(new ShareTokenPoster(this, svc, accessToken, accessTokenSecret, userId));
			} else {
				client.activity.runOnUiThread(new NetworkErrorNotifier(this));
			}
		}
	}
