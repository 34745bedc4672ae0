/*
 * WebView client for the registration page. It hands sms: links to the system messaging app and
 * lets the WebView load every other URL itself.
 */
package com.allavel.user;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.allavel.common.AppLog;

class SinaRegWebViewClient extends WebViewClient {

	final SinaRegActivity sinaRegActivity;
	SinaRegWebViewClient(SinaRegActivity sinaRegActivity) {
		super();
		this.sinaRegActivity = sinaRegActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean handled = false;
		AppLog.logVerbose(SinaRegActivity.TAG, "url " + url);
		if (url.startsWith("sms:")) {
			// For example, "sms:12345" gives phone "12345", which is opened as smsto:12345 with
			// the number also in the "address" extra.
			String phone = url.replaceAll("sms:", "");
			Uri uri = Uri.parse("smsto:" + phone);
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);  
			it.putExtra("address",phone);
			sinaRegActivity.startActivity(it);
			// Only sms: links return true, which stops the WebView from trying to load them
			// itself.
			handled = true;
		}

		return handled;
	}

}
