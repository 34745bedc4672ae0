/*
 * Mirrors the WebView's load progress onto the activity's progress bar and tells webHandler when a
 * page reaches 100 percent.
 */
package com.allavel.other;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class GameWebChromeClient extends WebChromeClient {

    private final KSGameActivity activity;

    GameWebChromeClient(KSGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // At 100 percent, empty message 1 is sent to webHandler before the bar is updated.
        if (progress == 100) {
            activity.webHandler.sendEmptyMessage(1);
        }
        super.onProgressChanged(view, progress);
        // The bar reappears for any value below 100, such as a new page starting at 10. It is
        // hidden again only after 100 has been set and drawn.
        if (activity.progressBar.getVisibility() == View.GONE && progress < 100) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
        activity.progressBar.setProgress(progress);
        activity.progressBar.postInvalidate();
        if (activity.progressBar.getVisibility() == View.VISIBLE && progress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

}
