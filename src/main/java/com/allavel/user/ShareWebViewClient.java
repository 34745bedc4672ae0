/*
 * WebViewClient for the OAuth authorize page. When a page under the callback prefix finishes
 * loading, it pulls out the authorization code and hands it to WeiboTokenFetcher or
 * RenrenTokenFetcher on a new thread, chosen by loginType. Error or denial callbacks and any load
 * error send the user to the home screen instead.
 */
package com.allavel.user;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.allavel.common.AppLog;

class ShareWebViewClient extends WebViewClient {

	final AuthorizeHelper page;
	final int loginType;
	final Activity activity;
	final AuthCallback callback;

	ShareWebViewClient(AuthorizeHelper page, int loginType, Activity activity,
			AuthCallback callback) {
		this.page = page;
		this.loginType = loginType;
		this.activity = activity;
		this.callback = callback;
	}


	@Override
	public void onPageFinished(WebView view, String url) {
		if (url.trim().startsWith("http://www.oauth-callback.example")
				&& url.trim().contains("?code")) {
			// The code is taken after the first "code" and then after the next "=", so
			// "...?code=abc" gives "abc". Any parameters after it stay attached to the string.
			String _code = url
					.substring(url
							.indexOf("code")
							+ "code".length());
			_code = _code
					.substring(_code
							.indexOf("=")
							+ "=".length());
			// Types other than 1 and 4 extract a code but start no fetcher.
			if (loginType == 1) {
				new Thread(new WeiboTokenFetcher(this,
								_code))
						.start();
			} else if (loginType == 4) {
				new Thread(new RenrenTokenFetcher(this,
								_code))
						.start();
			}
		} else if (url.trim().startsWith("http://www.oauth-callback.example")
				&& url.trim().contains("error_uri")
				&& url.trim().contains("error=")) {
			UserService.getInstance().openHomeScreen(activity);
		} else if (url.trim().startsWith("http://www.oauth-callback.example")
				&& url.trim().contains("login_denied")
				&& url.trim().contains("error=")) {
			UserService.getInstance().openHomeScreen(activity);
		} else {
			// Pages outside the callback prefix, and callback pages that match none of the
			// patterns above, are only logged.
			AppLog.logVerbose(AuthorizeHelper.TAG,
					"onPageFinished " + url);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		Toast.makeText(activity, "网络问题,请稍候重试!",
				Toast.LENGTH_SHORT).show();
		UserService.getInstance().openHomeScreen(activity);
	}
}
