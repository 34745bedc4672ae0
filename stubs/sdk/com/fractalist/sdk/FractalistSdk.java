/*
 * Stand-in for the Fractalist SDK's set-up. Ads are not rebuilt: nothing is set up or released.
 */
package com.fractalist.sdk;

import android.app.Activity;

public class FractalistSdk {
	public static void initSdkConfig(Activity activity, boolean debug) {
	}

	public static void releaseSdkConfig(Activity activity) {
	}
}
