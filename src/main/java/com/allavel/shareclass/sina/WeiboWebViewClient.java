/*
 * Watches pages loaded in the authorization WebView for the OAuth redirect. A redirect carrying a
 * code starts AccessTokenThread, whose result goes back to the stored callback and activity. Error
 * redirects and load failures end the flow, and other pages are only logged.
 */
package com.allavel.shareclass.sina;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.allavel.common.AppLog;
import com.allavel.user.AuthCallback;
import com.allavel.user.UserService;

class WeiboWebViewClient extends WebViewClient {
		
	final SinaLogin login;
	final int shareType;
	final Activity activity;
	final AuthCallback callback;
			
	WeiboWebViewClient(SinaLogin login, int shareType, Activity activity, AuthCallback callback) {
		this.login = login;
		this.shareType = shareType;
		this.activity = activity;
		this.callback = callback;
	}
		@Override
		public void onPageFinished(WebView view, String callback_url) {
			
			if (callback_url.trim().startsWith("http://www.oauth-callback.example") && callback_url.trim().contains("?code")) {
				// The code is everything after the first "=" that follows the first "code". For a
				// redirect ending "?code=abc123", the first cut gives "=abc123" and the second
				// gives "abc123".
				String code = callback_url.substring(callback_url.indexOf("code") + "code".length());
				code = code.substring(code.indexOf("=") + "=".length());
				// Only share type 1 exchanges the code; any other type gets a retry toast and the
				// activity closes.
				if(shareType==1){
					new AccessTokenThread(this, code).start();
				} else{
					Toast.makeText(activity, "网络问题,请稍候重试!", Toast.LENGTH_SHORT).show();
					activity.finish();
				}
			} else if (callback_url.trim().startsWith("http://www.oauth-callback.example") 
					&& callback_url.trim().contains("error_uri") && callback_url.trim().contains("error=")) {
				// A URL with "?code" is matched first; a generic error redirect sends the user to
				// the home screen.
				UserService.getInstance().openHomeScreen(activity);
			} else if(callback_url.trim().startsWith("http://www.oauth-callback.example") 
					&& callback_url.trim().contains("login_denied") && callback_url.trim().contains("error=")){
				// A login_denied redirect only closes this activity.
				activity.finish();
			} else {
		    	AppLog.logVerbose(SinaLogin.TAG, "shouldOverrideUrlLoading " +callback_url);
			}
		}
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Toast.makeText(activity, "网络问题,请稍候重试!", Toast.LENGTH_SHORT).show();
			UserService.getInstance().openHomeScreen(activity);
		}	
	}
