/*
 * Forwards WebView events to the prepaid activity's two handlers. Full page progress goes to
 * handler as message 1, and each received title goes to uiHandler.
 */
package com.allavel.ustvapp;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PrepaidWebChromeClient
    extends WebChromeClient
{

    PrepaidWebChromeClient(PrepaidActivity activity)
    {
        this.activity = activity;
    }

    public void onProgressChanged(WebView webview, int progress)
    {
        // Values below 100, such as 40, send nothing, so the dialog stays up until the page
        // finishes.
        if(progress == 100)
            activity.handler.sendEmptyMessage(1);
        super.onProgressChanged(webview, progress);
    }

    public void onReceivedTitle(WebView webview, String s)
    {
        // Each title goes to uiHandler as message 0, with the title as obj.
        activity.uiHandler.obtainMessage(0, s).sendToTarget();
        super.onReceivedTitle(webview, s);
    }

    final PrepaidActivity activity;
}
