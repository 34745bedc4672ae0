/*
 * Stand-in for the Suizong ad SDK's banner view. Ads are not rebuilt: loadAd answers "no ad" to
 * the listener.
 */
package com.suizong.mobile.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
	private AdListener listener;

	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onFailedToReceiveAd(AdView.this, AdError.NO_FILL);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
