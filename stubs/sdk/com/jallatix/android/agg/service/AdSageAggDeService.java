/*
 * Stand-in for the ad aggregation SDK's decision service, which asks the ad server which network
 * to try next. The ad server is not rebuilt: there is no decision, and the layout picks locally.
 */
package com.jallatix.android.agg.service;

import android.app.Activity;

import com.jallatix.android.agg.bean.AdSageAggDeVo;
import com.jallatix.android.agg.view.AdSageSize;

public class AdSageAggDeService {
	public static AdSageAggDeVo getDeResult(Activity activity, String publishId, AdSageSize size,
			long totalNetworkMask, long errNetworkMask, String serverUrl) {
		return null;
	}
}
