/*
 * Stand-in for the ad SDK's landing-page web view: it opens the page named by the "lpg" extra and
 * follows links inside itself.
 */
package com.jallatix.android;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class JallaTixAdPageWebView extends WebView {
	public JallaTixAdPageWebView(Activity activity, Intent intent) {
		super(activity);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		String lpg = intent.getStringExtra("lpg");
		if (lpg != null) {
			loadUrl(lpg);
		}
	}
}
