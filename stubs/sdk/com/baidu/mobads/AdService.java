/*
 * Stand-in for the Baidu ad SDK's banner service. Ads are not rebuilt: it puts an empty ad view
 * into the container and answers "no ad" to the listener.
 */
package com.baidu.mobads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class AdService {
	public AdService(Activity activity, ViewGroup container, RelativeLayout.LayoutParams params,
			final AdViewListener listener) {
		AdView adView = new AdView(activity);
		container.addView(adView, params);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onAdFailed("no ad");
				}
			}
		});
	}
}
