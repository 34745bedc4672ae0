/*
 * WebView client that takes over every link: each URL is logged, and one starting with sms: opens
 * the SMS composer for its number.
 */
package com.allavel.user;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.allavel.common.AppLog;

class SmsUrlClient extends WebViewClient {

	final UserForVideoActivity activity;

	SmsUrlClient(UserForVideoActivity activityParam) {
		this.activity = activityParam;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
	    AppLog.logVerbose(UserForVideoActivity.logTag, "url "+url);
	    if(url.startsWith("sms:")){
	    	String phoneNumber = url.replaceAll("sms:","");
		    Intent sendIntent = new Intent(Intent.ACTION_SENDTO,Uri.parse("sms://"+phoneNumber));
		    sendIntent.putExtra("sms_body", "");
		    activity.startActivity(sendIntent);
	    }
		// Returning true for every URL means the WebView itself never navigates; non-sms links are
		// simply dropped.
		return true;

	}
}
