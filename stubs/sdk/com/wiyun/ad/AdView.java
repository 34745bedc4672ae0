/*
 * Stand-in for the WiYun ad SDK's banner view. Ads are not rebuilt: requestAd answers "no ad" to
 * the listener.
 */
package com.wiyun.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
	public interface AdListener {
		void onAdClicked();

		void onAdLoadFailed();

		void onAdLoaded();

		void onAppDownloadFailed();

		void onAppDownloaded();

		void onExitButtonClicked();

		void onMiniSiteClosed();
	}

	private AdListener listener;

	public AdView(Activity activity) {
		super(activity);
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public void setResId(String resId) {
	}

	public void setTestMode(boolean testMode) {
	}

	public void setRefreshInterval(int seconds) {
	}

	public void requestAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onAdLoadFailed();
				}
			}
		});
	}
}
