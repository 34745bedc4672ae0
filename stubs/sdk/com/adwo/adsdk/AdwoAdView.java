/*
 * Stand-in for the Adwo ad SDK's banner view. Ads are not rebuilt: once a listener is set, the view
 * answers "no ad" to it.
 */
package com.adwo.adsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdwoAdView extends RelativeLayout {
	public AdwoAdView(Activity activity, String publisherId, boolean testMode, int refreshInterval) {
		super(activity);
	}

	public void setListener(final AdListener listener) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onFailedToReceiveAd(AdwoAdView.this, ErrorCode.NO_AD);
			}
		});
	}
}
