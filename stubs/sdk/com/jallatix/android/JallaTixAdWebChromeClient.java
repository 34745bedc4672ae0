/*
 * Stand-in for the ad SDK's web chrome client: shows page progress in the activity's title bar and
 * a page's full-screen video over the activity until it is hidden.
 */
package com.jallatix.android;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class JallaTixAdWebChromeClient extends WebChromeClient {
	private final Activity activity;
	private View customView;
	private WebChromeClient.CustomViewCallback customViewCallback;

	public JallaTixAdWebChromeClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.setProgress(newProgress * 100);
		if (newProgress >= 100) {
			activity.setProgressBarIndeterminateVisibility(false);
		}
	}

	@Override
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		if (customView != null) {
			callback.onCustomViewHidden();
			return;
		}
		customView = view;
		customViewCallback = callback;
		((ViewGroup) activity.getWindow().getDecorView()).addView(view,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onHideCustomView() {
		if (customView == null) {
			return;
		}
		((ViewGroup) activity.getWindow().getDecorView()).removeView(customView);
		customView = null;
		if (customViewCallback != null) {
			customViewCallback.onCustomViewHidden();
			customViewCallback = null;
		}
	}

	public boolean isCustomViewShowing() {
		return customView != null;
	}
}
