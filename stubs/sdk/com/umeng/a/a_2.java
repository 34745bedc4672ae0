/*
 * Stand-in for the analytics SDK's agent class as the app calls it (session and page starts and
 * ends, events). Analytics are not rebuilt: the calls are accepted and nothing is sent.
 */
package com.umeng.a;

import android.content.Context;

public class a_2 {

	/** Session resumed. */
	public static void a(Context context) {
	}

	/** Session paused. */
	public static void b(Context context) {
	}

	/** Process about to be killed. */
	public static void c(Context context) {
	}

	/** Page started. */
	public static void a(Context context, String page) {
	}

	/** Page ended. */
	public static void b(Context context, String page) {
	}

	/** Event without a label. */
	public static void c(Context context, String eventId) {
	}

	/** Event with a label. */
	public static void a(Context context, String eventId, String label) {
	}
}
