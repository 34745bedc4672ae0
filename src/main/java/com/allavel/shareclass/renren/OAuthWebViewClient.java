/*
 * Watches the OAuth page in the WebView. When a page under the callback prefix with a code query
 * finishes loading, it exchanges the code for tokens, URL-encodes them and hands the map to the
 * AuthCallback. Load errors send the user to the home screen, and other pages are only logged.
 */
package com.allavel.shareclass.renren;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.allavel.common.AppLog;
import com.allavel.common.StringUtils3;
import com.allavel.user.AuthCallback;
import com.allavel.user.UserService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import test.java.com.renren.api.client.Renren;

class OAuthWebViewClient extends WebViewClient {
	final RenrenLogin owner;

	final int shareType;

	final AuthCallback authCallback;

	final Activity activity;

	OAuthWebViewClient(RenrenLogin owner, int shareType,
			AuthCallback authCallback, Activity activity) {
		this.owner = owner;
		this.shareType = shareType;
		this.authCallback = authCallback;
		this.activity = activity;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		Toast.makeText(activity, "网络问题,请稍候重试!",
				Toast.LENGTH_SHORT).show();
		UserService userManager = UserService.getInstance();
		userManager.openHomeScreen(activity);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (url.trim().startsWith("http://www.oauth-callback.example") && url.trim().contains("?code")) {
			// The code is everything after the first "code" and then after the next "=", so
			// "...?code=abc" yields "abc".
			String code = url.substring(url.indexOf("code") + "code".length());
			code = code.substring(code.indexOf("=") + "=".length());
			Map<String, Object> authData = null;
			// The code is exchanged only for share type 4; for other types the callback page is
			// ignored.
			if (shareType == 4) {
				Renren renren = new Renren();
				Renren.debug = true;
				authData = renren.getAccessToken(code);
				if (authCallback != null && authData != null) {
					// 将token进行URL编码
					try {
						String accessToken = StringUtils3.orDefault(authData.get("access_token"), "");
						// The raw token is kept in the static Renren field before the map entries
						// are replaced by their UTF-8 URL-encoded forms.
						Renren.accessToken = accessToken;
						String accessTokenSecret = (String) authData.get("access_token_secret");
						authData.put("access_token", URLEncoder.encode(Renren.accessToken, "UTF-8"));
						authData.put("access_token_secret", URLEncoder.encode(accessTokenSecret, "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// The callback gets the encoded tokens, and the activity is finished right
					// after the callback starts its background task.
					authCallback.onAuthorized(activity, authData);
					activity.finish();
				} else {
					Toast.makeText(activity,
							"网络问题,请稍候重试!", Toast.LENGTH_SHORT)
							.show();
					activity.finish();
				}
			}
		} else {
			AppLog.logVerbose(RenrenLogin.TAG, "shouldOverrideUrlLoading " + url);
		}
	}

}
