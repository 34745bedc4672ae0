/*
 * Stand-in for the ad aggregation SDK's tracking module. Tracking is not rebuilt: it holds nothing.
 */
package com.jallatix.android.agg.track;

public class AdSageAggTrackModule {
	private static AdSageAggTrackModule instance;

	public static synchronized AdSageAggTrackModule getInstance() {
		if (instance == null) {
			instance = new AdSageAggTrackModule();
		}
		return instance;
	}
}
