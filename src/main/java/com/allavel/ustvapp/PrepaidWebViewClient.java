/*
 * Routes every link the web view would follow through activity.loadUrl; returning true stops the
 * WebView from loading it itself.
 */
package com.allavel.ustvapp;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PrepaidWebViewClient extends WebViewClient {
    PrepaidWebViewClient(PrepaidActivity activity) { 
    	this.activity = activity;
    }

    public boolean shouldOverrideUrlLoading(WebView webview, String s) {
        activity.loadUrl(webview, s);
        return true;
    }

    final PrepaidActivity activity;
}
