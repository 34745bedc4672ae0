/*
 * Exchanges an OAuth authorization code for an access token off the UI thread, then passes the
 * token, possibly null, to TokenResultRunnable on the client's activity.
 */
package com.allavel.shareclass.sina;

import weibo4j2.WeiboOauth2;
import weibo4j2.http.AccessToken2;

class AccessTokenThread extends Thread {
	
	final WeiboWebViewClient owner;
	final String code;
	
	AccessTokenThread(WeiboWebViewClient owner, String code) {
		this.owner = owner;
		this.code = code;
	}
	
	@Override
	public void run() {
		AccessToken2 token = new WeiboOauth2().getAccessToken(code);
		owner.activity.runOnUiThread(new TokenResultRunnable(this, token));
	}
}
