/*
 * Stand-in for the analytics SDK's public agent. Analytics are not rebuilt: the calls are accepted
 * and nothing is sent.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
