/*
 * WebView client for the statistics page that logs each URL the page navigates to.
 */
package com.allavel.common;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LoggingWebViewClient extends WebViewClient {
	
	final StatisticsWebLoader owner;

	LoggingWebViewClient(StatisticsWebLoader owner) {
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		AppLog.logVerbose(StatisticsHelper.tag, "loading " + url);
		// False hands the navigation back to the WebView, which loads it itself.
		return false;
	}
}
