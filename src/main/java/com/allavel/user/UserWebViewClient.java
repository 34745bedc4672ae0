/*
 * WebView client for the user page that opens sms: links in the messaging app with an empty body.
 * It returns true for every URL, so the WebView never navigates to a clicked link itself.
 */
package com.allavel.user;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.allavel.common.AppLog;

class UserWebViewClient extends WebViewClient {

	final UserActivity userActivity;
	UserWebViewClient(UserActivity userActivity) {
		this.userActivity = userActivity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
		AppLog.logVerbose(UserActivity.TAG, "url " + url);
		if (url.startsWith("sms:")) {
			String phone = url.replaceAll("sms:", "");
			Uri uri = Uri.parse("sms://"+phone);
	        Intent it = new Intent(Intent.ACTION_SENDTO, uri);  
	        it.putExtra("sms_body", "");
	        userActivity.startActivity(it);  			
		}
		return true;
	}
	
}
