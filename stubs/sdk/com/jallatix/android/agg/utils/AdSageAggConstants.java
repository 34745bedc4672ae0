/*
 * Stand-in for the ad aggregation SDK's shared settings: the publish id of the last layout built
 * and the country code of the network lists in use.
 */
package com.jallatix.android.agg.utils;

public class AdSageAggConstants {
	public static String Publish_Id;
	public static int DEFAULT_COUNTRY;
}
