/*
 * Wraps a third-party banner view so the aggregator layout can run it as one ad source. handle()
 * builds the view, keyed by ration.key, and posts it to the layout hidden. It then starts the
 * base-class timeout. The SDK's listener callbacks feed the base class's success, failure, present
 * and dismiss notifications. A full-screen layout creates no view and is handed straight to the
 * layout's roll-over task, so cancelHandle() has nothing to remove in that case.
 */
package com.jallatix.android.agg.adapter;

import android.app.Activity;

import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageLayout.RemoveViewRunnable;
import com.jallatix.android.agg.view.AdSageLayout.ViewAdRunnable;
import com.jallatix.android.agg.view.AdSageLayout.ViewAdRunnable.PushSubViewType;
import com.jallatix.android.agg.view.AdSageSize;
import com.wiyun.ad.AdView;

public class Adapter11 extends Adapter0 implements AdView.AdListener {

	public Adapter11(AdSageLayout layout, AdSageAggRation ration, String startTime) {
		super(layout, ration, startTime);
	}

	@Override
	public void showFullAd() {
		
	}
	
	@Override
	public boolean hasViewSize(AdSageSize aSize) {
		// Only the automatic size is accepted; every fixed size, full-screen included, falls to
		// default and returns false.
		boolean result = false;
		switch (aSize) {
		case AdSageSize_Auto:
			result = true;
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	protected void handle() throws Exception {
		final AdSageLayout adSageLayout = layoutRef.get();
		final Activity activity = adSageLayout.getActivityReference().get();
		// No view is created for full-screen, so adView stays unset on this path and later cleanup
		// has to skip it.
		if (adSageLayout.getAdSageSize() == AdSageSize.AdSageSize_FullScreen) {
			adSageLayout.addRollOverTask();
			return;
		}
		// A refresh interval of 0 and test mode off are set before requestAd(), so the one request
		// runs with them.
		adView = new AdView(activity);
		((AdView)adView).setListener(this);
		((AdView)adView).setResId(ration.key);
		((AdView)adView).setTestMode(false);
		((AdView)adView).setRefreshInterval(0);
		((AdView)adView).requestAd();
		
		// The view is added through the layout's handler in the hidden push mode, so it sits in
		// the layout before the load result arrives.
		adSageLayout.getHandler().post(new ViewAdRunnable(adSageLayout, adView, PushSubViewType.PushSubViewTypeHidden));
		
		// The timeout starts only after the request and the posted add.
		startTimeout(20);
	}

	/**
	 * Clearing the listener stops late SDK callbacks from reaching an adapter that has been torn
	 * down.
	 */
	@Override
	protected void destroyAd() {
		((AdView)adView).setListener(null);
	}

	@Override
	public void cancelHandle() {
		// The layout is held weakly and may already be gone; in full-screen mode no view was ever
		// added.
		AdSageLayout adSageLayout = layoutRef.get();
		// 移除固定存在的那个view
		if(adSageLayout == null || adSageLayout.getAdSageSize() == AdSageSize.AdSageSize_FullScreen){
			return;
		}
		adSageLayout.getHandler().post(new RemoveViewRunnable(adSageLayout, adView));
	}

	@Override
	public void onAdClicked() {
		notifyPresentScreen();
	}

	@Override
	public void onAdLoadFailed() {
		AdSageAggLog.d("WiAd获取失败", "onAdLoadFailed'");
		// The hidden view is removed only while the request is still pending, before failure is
		// reported.
		if (requestPending) {
			AdSageLayout layout = layoutRef.get();
			if (layout != null) {
				layout.getHandler().post(new RemoveViewRunnable(layout, adView));
			}
		}
		onRequestFailed();
	}

	@Override
	public void onAdLoaded() {
		AdSageAggLog.d("WiAd获取成功", "onAdLoaded'");
		onAdReceived();
	}

	@Override
	public void onAppDownloadFailed() {

	}

	@Override
	public void onAppDownloaded() {
	}

	@Override
	public void onExitButtonClicked() {

	}

	@Override
	public void onMiniSiteClosed() {
		// Closing the SDK's mini-site maps to the base class's dismiss notification, pairing with
		// the present notification sent on click.
		notifyDismissScreen();
	}

}
