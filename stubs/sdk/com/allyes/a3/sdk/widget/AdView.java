/*
 * Stand-in for the Allyes ad SDK's banner view. Ads are not rebuilt: once a listener is set, the
 * view answers NO_AD to it.
 */
package com.allyes.a3.sdk.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.allyes.a3.sdk.base.AdListener;
import com.allyes.a3.sdk.base.StatusCode;

public class AdView extends RelativeLayout {
	public AdView(Activity activity, String adSpaceId) {
		super(activity);
	}

	public void setAdListener(final AdListener listener) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onReceiveAdStatus(AdView.this, StatusCode.NO_AD);
			}
		});
	}
}
