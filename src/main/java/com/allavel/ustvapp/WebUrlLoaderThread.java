/*
 * Thread that first sends message 0 to the activity's handler, which shows the progress dialog. It
 * then asks the web view to load its URL.
 */
package com.allavel.ustvapp;

import android.webkit.WebView;

class WebUrlLoaderThread extends Thread {
    WebUrlLoaderThread(PrepaidActivity activity, WebView webView, String url) { 
    	this.activity = activity;
    	this.webView = webView;
    	this.url=url;
    }

    public void run() {
        activity.handler.sendEmptyMessage(0);
        webView.loadUrl(url);
        return;
    }

    final PrepaidActivity activity;
    final WebView webView;
    final String url;
}
