/*
 * Stand-in for the ad aggregation SDK's helpers: request tokens, null-to-empty strings and the
 * screen density.
 */
package com.jallatix.android.agg.utils;

import android.app.Activity;

import java.util.UUID;

public class AdSageAggUtils {
	/** A fresh token for one request, tied to the device id given. */
	public static String createToken(String deviceId) {
		return UUID.nameUUIDFromBytes((deviceId + System.nanoTime() + UUID.randomUUID()).getBytes()).toString().replace("-", "");
	}

	public static String nvl(String text) {
		return text == null ? "" : text;
	}

	public static float getDensity(Activity activity) {
		return activity.getResources().getDisplayMetrics().density;
	}
}
