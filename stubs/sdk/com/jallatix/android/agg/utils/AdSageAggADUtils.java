/*
 * Stand-in for the ad aggregation SDK's network helpers. A network of type t has the mask bit
 * 1 << t. A click counts on release inside the banner (DownUp) for every network.
 */
package com.jallatix.android.agg.utils;

public class AdSageAggADUtils {
	public enum ClickAdType {
		ClickAdTypeDown, ClickAdTypeDownUp
	}

	public static long networkTypeToMask(int type) {
		return 1L << type;
	}

	/** The type of the lowest bit set; -1 for an empty mask. */
	public static int networkMaskToType(long mask) {
		return mask == 0 ? -1 : Long.numberOfTrailingZeros(mask);
	}

	public static ClickAdType networkTypeToClickAdType(int type) {
		return ClickAdType.ClickAdTypeDownUp;
	}
}
