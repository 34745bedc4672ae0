/*
 * Controls navigation and error display for the game web page. Links with the custom local scheme
 * are not loaded. Instead a progress dialog is shown and the link goes to the download service,
 * while every other link goes through activity.loadPage. pageState follows the load: 0 while
 * loading (set by LoadUrlRunnable), 1 after the first finish and -1 after an error. The error
 * layout in the root view is shown or hidden to match.
 */
package com.allavel.other;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.AppResources.IdResources;

class GameWebViewClient extends WebViewClient {

    final KSGameActivity activity;
    /**
     * Root view that holds the error layout, the retry button and the error text. It is separate
     * from the WebView passed to each callback.
     */
    private final View view;

    GameWebViewClient(KSGameActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null URL counts as not local and is passed on to loadPage.
        boolean isLocalUrl = (url != null && url.startsWith("kuaishou://"));
        boolean interceptionResult = false;
        if (isLocalUrl) {
            if (activity.downloadService != null) {
                activity.progressDialog.setMessage("游戏信息获取中……");
                activity.progressDialog.show();
                activity.downloadService.confirmStartTask(url);
            } else {
                Toast.makeText(activity.activity, "gameDownloadService is null", 2000).show();
            }
            // Returning true stops the WebView from loading a local-scheme URL itself. Other URLs
            // return false after loadPage has been called.
            interceptionResult = true;
        } else {
            activity.loadPage(view, url);
        }
        return interceptionResult;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Only a load that began with pageState 0 hides the error layout, so a finish that follows
        // an error (-1) leaves it visible.
        if (activity.pageState == 0) {
            activity.pageState = 1;
            this.view.findViewById(IdResources.rlayouterror).setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.pageState = -1;
        this.view.findViewById(IdResources.rlayouterror).setVisibility(View.VISIBLE);
        Button retryButton = (Button) this.view.findViewById(IdResources.rlayouterror).findViewById(
                IdResources.btnrefresh);
        if (retryButton != null) {
            retryButton.setVisibility(View.VISIBLE);
            // A new RetryClickListener is attached on each error. It reaches the activity through
            // this client's package-visible activity field.
            retryButton.setOnClickListener(new RetryClickListener(this));
        }
        TextView errorTV = (TextView) this.view.findViewById(IdResources.txterror);
        if (errorTV != null) {
            errorTV.setText("数据加载失败，点击刷新重试");
        }
    }

}
