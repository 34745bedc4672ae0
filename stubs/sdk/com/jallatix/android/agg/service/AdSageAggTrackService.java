/*
 * Stand-in for the ad aggregation SDK's tracking. Tracking is not rebuilt: events are logged,
 * nothing is sent.
 */
package com.jallatix.android.agg.service;

import android.content.Context;

import com.jallatix.android.agg.utils.AdSageAggLog;

public class AdSageAggTrackService {
	public static void pushAdRequestTrack(String publishId, String token, int displayType, int type) {
		AdSageAggLog.d("track ad request " + type, publishId);
	}

	public static void pushAdImpressionTrack(String publishId, String token, int displayType, int type) {
		AdSageAggLog.d("track ad impression " + type, publishId);
	}

	public static void pushAdClickTrack(String publishId, String token, int displayType, int type) {
		AdSageAggLog.d("track ad click " + type, publishId);
	}

	public static void pushAggRequestTrack(String publishId, String token, int displayType) {
		AdSageAggLog.d("track agg request", publishId);
	}

	public static void pushAggImpressionTrack(String publishId, String token, int displayType) {
		AdSageAggLog.d("track agg impression", publishId);
	}

	public static void pushSystemBeginTrack(Context context, String event) {
		AdSageAggLog.d("track begin " + event);
	}

	public static void pushSystemEndTrack(Context context, String event) {
		AdSageAggLog.d("track end " + event);
	}
}
