/*
 * Stand-in for the Domob ad SDK's banner listener.
 */
package cn.domob.android.ads;

import android.content.Context;

public interface DomobAdEventListener {
	void onDomobAdClicked(DomobAdView adView);

	void onDomobAdFailed(DomobAdView adView, DomobAdManager.ErrorCode errorCode);

	void onDomobAdOverlayDismissed(DomobAdView adView);

	void onDomobAdOverlayPresented(DomobAdView adView);

	Context onDomobAdRequiresCurrentContext();

	void onDomobAdReturned(DomobAdView adView);

	void onDomobLeaveApplication(DomobAdView adView);
}
