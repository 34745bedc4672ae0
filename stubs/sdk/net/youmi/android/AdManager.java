/*
 * Stand-in for the Youmi ad SDK's manager. Ads are not rebuilt: init keeps nothing.
 */
package net.youmi.android;

import android.content.Context;

public class AdManager {
	public static AdManager getInstance(Context context) {
		return new AdManager();
	}

	public void init(String appId, String appSecret, boolean testMode) {
	}
}
