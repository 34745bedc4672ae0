/*
 * Exchanges an authorization code for an access token off the main thread, then posts a
 * WeiboTokenRunnable carrying that token to the owner activity's UI thread; the runnable handles a
 * null token.
 */
package com.allavel.shareclass.qq;

import weibo4j2.WeiboOauth2;
import weibo4j2.http.AccessToken2;

/**
 * 使用新浪微博android的sdk 获取access_token
 *
 */
class WeiboTokenThread extends Thread {
	final QQAuthWebViewClient owner;
	final String code;

	WeiboTokenThread(QQAuthWebViewClient owner, String code) {
		this.owner = owner;
		this.code = code;
	}

	@Override
	public void run() {
		AccessToken2 accessToken2 = new WeiboOauth2().getAccessToken(code);
		owner.activity.runOnUiThread(new WeiboTokenRunnable(this, accessToken2));
	}
}
