/*
 * Thread whose run only posts a LoadUrlRunnable to the UI thread. That runnable reads activity,
 * webView and url from this object, which is why those fields are package-visible.
 */
package com.allavel.other;

import android.webkit.WebView;

class LoadUrlThread extends Thread {

    final KSGameActivity activity;
    final WebView webView;
    final String url;

    LoadUrlThread(KSGameActivity activity, WebView webView, String url) {
        this.activity = activity;
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void run() {
        activity.activity.runOnUiThread(new LoadUrlRunnable(this));
    }

}
