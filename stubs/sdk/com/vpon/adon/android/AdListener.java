/*
 * Stand-in for the Vpon ad SDK's listener (method names as the SDK spells them).
 */
package com.vpon.adon.android;

public interface AdListener {
	void onRecevieAd(AdView adView);

	void onFailedToRecevieAd(AdView adView);
}
