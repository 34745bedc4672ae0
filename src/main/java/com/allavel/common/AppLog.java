/*
 * Thin static wrappers that pass tag, message and any throwable straight to android.util.Log at
 * the matching level, adding no filtering or formatting of their own.
 */
package com.allavel.common;

import android.util.Log;

/**
 * Static logging helpers over android.util.Log.
 */
public class AppLog {

	public static void logVerbose(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void logDebug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void logInfo(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void logErrorMessage(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void logError(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}

	public static void logWarn(String tag, String msg, Throwable tr) {
		Log.w(tag, msg, tr);
	}

}
