/*
 * Stand-in for the Youmi ad SDK's banner listener (name as the SDK spells it).
 */
package net.youmi.android.banner;

public interface AdViewLinstener {
	void onReceivedAd(AdView adView);

	void onSwitchedAd(AdView adView);

	void onFailedToReceivedAd(AdView adView);
}
