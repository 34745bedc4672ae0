/*
 * Stand-in for the ad SDK's log: writes to the Android log under the caller's class name.
 */
package com.jallatix.android;

import android.util.Log;

public class JallaTixLog {
	public static void i(Class<?> source, String text) {
		Log.i(source.getSimpleName(), String.valueOf(text));
	}

	public static void e(Class<?> source, String text) {
		Log.e(source.getSimpleName(), String.valueOf(text));
	}
}
