/*
 * Stand-in for the ad aggregation SDK's log: writes to the Android log. The two-argument forms
 * add where the line comes from.
 */
package com.jallatix.android.agg.utils;

import android.util.Log;

import java.util.List;

public class AdSageAggLog {
	public static final String TAG = "AdSageAgg";
	public static final String TAG_WEB_API = "AdSageAggWebApi";

	public static void d(String text) {
		Log.d(TAG, String.valueOf(text));
	}

	public static void d(String text, String where) {
		Log.d(TAG, text + " @" + where);
	}

	public static void i(String text) {
		Log.i(TAG, String.valueOf(text));
	}

	public static void i(String text, String where) {
		Log.i(TAG, text + " @" + where);
	}

	public static void w(String text) {
		Log.w(TAG, String.valueOf(text));
	}

	public static void w(String text, String where) {
		Log.w(TAG, text + " @" + where);
	}

	public static void e(String text, String where) {
		Log.e(TAG, text + " @" + where);
	}

	public static void s(String name, List<?> list) {
		Log.d(TAG, name + "=" + list);
	}
}
