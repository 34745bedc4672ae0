/*
 * Thread started by AuthPageClient for loginType 1. It exchanges the code for a Weibo token and
 * posts the result to WeiboTokenResultRunnable on the UI thread.
 */
package com.allavel.user;

import weibo4j2.WeiboOauth2;
import weibo4j2.http.AccessToken2;

class WeiboTokenThread extends Thread {
		final AuthPageClient client;
		final String code;

		WeiboTokenThread(AuthPageClient client, String code) {
			this.client = client;
			this.code = code;
		}

		public void run() {
			WeiboOauth2 oauth = new WeiboOauth2();
			AccessToken2 token = oauth.getAccessToken(code);
			client.activity.runOnUiThread(new WeiboTokenResultRunnable(this, token));
		}
	}
