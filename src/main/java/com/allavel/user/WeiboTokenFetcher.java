/*
 * Exchanges the code for a Weibo token off the UI thread for ShareWebViewClient's flow, then posts
 * the result to WeiboUserResultRunnable on the UI thread.
 */
package com.allavel.user;

import weibo4j2.WeiboOauth2;
import weibo4j2.http.AccessToken2;

class WeiboTokenFetcher implements Runnable {
		final ShareWebViewClient client;
		final String code;

		WeiboTokenFetcher(ShareWebViewClient client, String code) {
			this.client = client;
			this.code = code;
		}

		public void run() {
			WeiboOauth2 oauth = new WeiboOauth2();
			AccessToken2 token = oauth.getAccessToken(code);
			client.activity.runOnUiThread(new WeiboUserResultRunnable(this, token));
		}
	}
