/*
 * Stand-in for the Suizong ad SDK's listener.
 */
package com.suizong.mobile.ads;

public interface AdListener {
	void onReceiveAd(Ad ad, long elapsedTime);

	void onFailedToReceiveAd(Ad ad, AdError error);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
