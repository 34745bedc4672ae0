/*
 * Stand-in for the Youmi ad SDK's banner view. Ads are not rebuilt: once a listener is set, the
 * view answers "no ad" to it.
 */
package net.youmi.android.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
	public AdView(Activity activity, AdSize size) {
		super(activity);
	}

	public void setAdListener(final AdViewLinstener listener) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onFailedToReceivedAd(AdView.this);
			}
		});
	}
}
