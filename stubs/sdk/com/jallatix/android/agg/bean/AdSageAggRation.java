/*
 * Stand-in for the ad aggregation SDK's ration: one network's share of the banner. Rations sort by
 * priority, lowest first.
 */
package com.jallatix.android.agg.bean;

import com.jallatix.android.agg.utils.AdSageAggADUtils;

public class AdSageAggRation implements Comparable<AdSageAggRation> {
	public int type;
	public String name;
	public String key;
	public String key1;
	public String key2;
	public int weight;
	public int priority;
	public int requestTime;
	public int testMode;
	public AdSageAggADUtils.ClickAdType clickAdType;

	public void injectTo(AdSageAggRation r) {
		r.type = type;
		r.name = name;
		r.key = key;
		r.key1 = key1;
		r.key2 = key2;
		r.weight = weight;
		r.priority = priority;
		r.requestTime = requestTime;
		r.testMode = testMode;
		r.clickAdType = clickAdType;
	}

	public int compareTo(AdSageAggRation other) {
		return priority < other.priority ? -1 : (priority == other.priority ? 0 : 1);
	}
}
