/*
 * Watches a sign-in page in a WebView and acts on the URL of each finished page. A QQ verify-code
 * URL hands its pieces to ShareAuthRunnable on a new thread. A QQ error URL or any load error
 * returns to the home screen. A redirect to the app's own address carries a code that is exchanged
 * for a token: on a WeiboTokenThread when loginType is 1, or directly through Renren when it is 4.
 * Results reach the caller through AuthCallback.onAuthorized.
 */
package com.allavel.user;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.allavel.common.AppLog;
import com.allavel.common.StringUtils3;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import test.java.com.renren.api.client.Renren;

class AuthPageClient extends WebViewClient {
		final WeiboBinder host;
		final AuthCallback callback;
		final Activity activity;
		final int loginType;

		AuthPageClient(WeiboBinder host, AuthCallback callback, Activity activity, int loginType) {
			this.host = host;
			this.callback = callback;
			this.activity = activity;
			this.loginType = loginType;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Toast.makeText(activity, "网络问题,请稍候重试!",
					Toast.LENGTH_SHORT).show();
			UserService.getInstance().openHomeScreen(activity);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (url.trim().contains("http://open.t.qq.com/cgi-bin/authorize")
					&& url.trim().contains("checkType=verifycode")
					&& url.trim().contains("&v=")) {
				// Example: a URL ending "&v=abc" splits into ["...&", "abc"], and
				// ShareAuthRunnable uses element 1.
				final String[] vcodes = url.split("v=");
				new Thread(new ShareAuthRunnable(this, vcodes)).start();
			} else if (url.trim().contains("http://open.t.qq.com/cgi-bin/authorize")
					&& url.trim().contains("checkType=error")) {
				UserService.getInstance().openHomeScreen(activity);
			} else if (url.trim().startsWith("http://www.videoapp.example")
					&& url.trim().contains("?code")) {
				// Takes the text after the first "code" and then the text after the next "=":
				// "...?code=XYZ" gives temp "=XYZ" and token "XYZ".
				String temp = url.substring(url.indexOf("code")
						+ "code".length());
				String accessToken = temp.substring(temp.indexOf("=")
						+ "=".length());
				if (loginType == 1) {
					new WeiboTokenThread(this, accessToken).start();
				} else if (loginType == 4) {
					Map<String, Object> map = null;
					Renren renren = new Renren();
					renren.debug=true;
					map = renren.getAccessToken(accessToken);
					if (callback == null || map == null) {
						Toast.makeText(activity,
								"网络问题,请稍候重试!", Toast.LENGTH_SHORT).show();
						activity.finish();
					} else {
						// The static token keeps the raw value and only the copies in the map are
						// URL-encoded. This assignment has to come first because the next step
						// encodes from it.
						Renren.accessToken = StringUtils3.orDefault(map.get("access_token"), "");
						try {
							String access_token_secret = (String)map.get("access_token_secret");
							map.put("access_token", URLEncoder.encode(Renren.accessToken, "UTF-8"));
							map.put("access_token_secret", URLEncoder.encode(access_token_secret, "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						callback.onAuthorized(activity, map);
						activity.finish();
					}
				}
			} else {
				AppLog.logVerbose(WeiboBinder.TAG, "shouldOverrideUrlLoading " + url);
			}
		}
	}
