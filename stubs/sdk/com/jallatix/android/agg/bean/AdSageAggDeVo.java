/*
 * Stand-in for the ad aggregation SDK's decision: the network chosen (as a mask) and its token.
 */
package com.jallatix.android.agg.bean;

public class AdSageAggDeVo {
	private long networkMask;
	private String token;

	public long getNetworkMask() {
		return networkMask;
	}

	public String getToken() {
		return token;
	}
}
