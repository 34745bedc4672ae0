/*
 * Stand-in for the Adwo ad SDK's full-screen displayer. Ads are not rebuilt: a request answers
 * "no ad" to the listener, and there is never an ad to load or show.
 */
package com.adwo.adsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdDisplayer {
	private FullScreenAdListener listener;

	public static AdDisplayer getInstance(Activity activity) {
		return new AdDisplayer();
	}

	public void initParems(String publisherId, boolean testMode, FullScreenAdListener listener) {
		this.listener = listener;
	}

	public void setDesireAdForm(byte form) {
	}

	public void setDesireAdType(byte type) {
	}

	public void requestFullScreenAd() {
		final FullScreenAdListener target = listener;
		if (target == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				target.onFailedToReceiveAd(ErrorCode.NO_AD);
			}
		});
	}

	public void preLoadFullScreenAd() {
	}

	public void showFullScreenAd() {
	}

	public void releaseFullScreenAd() {
		listener = null;
	}
}
