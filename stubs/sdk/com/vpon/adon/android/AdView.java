/*
 * Stand-in for the Vpon ad SDK's banner view. Ads are not rebuilt: once the license key is set,
 * the view answers "no ad" to its listener.
 */
package com.vpon.adon.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
	private AdListener listener;

	public AdView(Activity activity, int width, int height) {
		super(activity);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void setLicenseKey(String key, AdOnPlatform platform, boolean autoRefresh) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onFailedToRecevieAd(AdView.this);
				}
			}
		});
	}

	public String getVersion() {
		return "stand-in";
	}
}
