package com.adwhirl.eventadapter;

import android.util.Log;

/**
 * The ad layer runs in debug mode while its log tag is enabled at debug level.
 */
final class DebugCheck {
	private DebugCheck() {
	}

	static boolean isDebug() {
		return Log.isLoggable("AdWhirl SDK", Log.DEBUG);
	}
}
