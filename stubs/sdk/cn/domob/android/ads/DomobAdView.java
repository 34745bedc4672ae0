/*
 * Stand-in for the Domob ad SDK's banner view. Ads are not rebuilt: once a listener is set, the
 * view answers "no ad" (NO_FILL) to it.
 */
package cn.domob.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class DomobAdView extends RelativeLayout {
	public static final String INLINE_SIZE_320X50 = "320x50";

	public DomobAdView(Context context, String publisherId, String adSize) {
		super(context);
	}

	public void setAdEventListener(final DomobAdEventListener listener) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onDomobAdFailed(DomobAdView.this, DomobAdManager.ErrorCode.NO_FILL);
			}
		});
	}
}
