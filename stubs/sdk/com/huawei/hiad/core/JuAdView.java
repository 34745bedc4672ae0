/*
 * Stand-in for the Huawei ad SDK's banner view. Ads are not rebuilt: requestAd answers "no ad" to
 * the listener.
 */
package com.huawei.hiad.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class JuAdView extends RelativeLayout {
	private IJuAdListener listener;

	public JuAdView(Activity activity, String adId) {
		super(activity);
	}

	public void setJuAdListener(IJuAdListener listener) {
		this.listener = listener;
	}

	public void requestAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onReceiveFailed();
				}
			}
		});
	}
}
