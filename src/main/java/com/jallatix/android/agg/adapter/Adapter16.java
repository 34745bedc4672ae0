/*
 * Adapts a banner SDK whose single status callback reports both success and failure. handle()
 * creates the view from the activity and ration.key, registers this adapter as its listener, posts
 * the view into the layout, and starts the base-class timeout. onReceiveAdStatus() splits the
 * outcome: success goes to onAdReceived(), and any other status removes the view if the request is
 * still pending, then calls onRequestFailed().
 */
package com.jallatix.android.agg.adapter;

import android.app.Activity;
import android.util.Log;

import com.allyes.a3.sdk.base.AdListener;
import com.allyes.a3.sdk.base.StatusCode;
import com.allyes.a3.sdk.widget.AdView;
import com.google.ads.AdSize;
import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageLayout.RemoveViewRunnable;
import com.jallatix.android.agg.view.AdSageLayout.ViewAdRunnable;
import com.jallatix.android.agg.view.AdSageSize;

public class Adapter16 extends Adapter0 implements AdListener {
	
	String logTag = "AdSageAdapterAllyes";
	public Adapter16(AdSageLayout layout, AdSageAggRation ration, String startTime) {
		super(layout, ration, startTime);
		Log.e(logTag, "AdSageAdapterAllyes");
	}

	@Override
	public void showFullAd() {
		
	}
	
	@Override
	public boolean hasViewSize(AdSageSize aSize) {
		// Sizes are judged by screen metrics from the base class. For example, maxWidth 540
		// accepts 480X75, and maxWidth 800 rejects the automatic size.
		boolean result = false;
		switch (aSize) {
		case AdSageSize_Auto:
			result = (maxWidth != 800);
			break;
		case AdSageSize_320X50:
			if (density == 1.0F) {
				result = true;
			}
			break;
		case AdSageSize_480X75:
			result = (maxWidth == 480 || maxWidth == 540);
			break;
		case AdSageSize_640X100:
			// With no break, this case falls into default, which only breaks, so the density test
			// still decides the result.
			result = (density == 2.0F);
		default:
			break;
		}
		return result;
	}

	@Override
	protected void handle() throws Exception {
		Log.e(logTag, "handle");
		final AdSageLayout adSageLayout = layoutRef.get();
		final Activity activity = adSageLayout.getActivityReference().get();
			
		adSageLayout.getAdSageSize();
		final AdSize adSize = AdSize.SMART_BANNER;
			
		// The ad unit comes from ration.key, and the listener is attached before the view is
		// posted.
		adView = new AdView(activity, ration.key);
		((AdView)adView).setAdListener(this);
		// The view is posted through the layout's handler without a push type, and the timeout
		// starts right after.
		adSageLayout.getHandler().post(new ViewAdRunnable(adSageLayout, adView));
		startTimeout(20);
	}

	@Override
	protected void destroyAd() {
		Log.e(logTag, "willDestroy");
		// adView is null if handle() never got past creating it, so the listener is detached only
		// when a view exists.
		if(adView != null){
			((AdView)adView).setAdListener(null);
		}
		final AdSageLayout adSageLayout = layoutRef.get();
		if(adSageLayout != null && adView != null){
			adSageLayout.getHandler().post(new Runnable() {
				public void run() {
					if (adView != null) {

					}
				}
			});
		}
	}

	@Override
	public void onClick(String info) {
		
	}

	@Override
	public void onDismissScreen() {
		
	}

	@Override
	public void onReceiveAdStatus(AdView view, StatusCode statusCode) {
		// Only SUCCESS counts as a load; every other status code takes the failure path.
		if(statusCode == StatusCode.SUCCESS){
			AdSageAggLog.d("AllYes广告获取成功..","onReceiveAdSuccess()");
			onAdReceived();
		}else{
			AdSageAggLog.d("AllYes广告获取失败..","onReceiveFailed()");
			// The removal is posted only while a request is outstanding, so the view is not
			// removed again after the outcome was settled.
			if (requestPending) {
				AdSageLayout layout = layoutRef.get();
				if (layout !=null && adView != null) {
					layout.getHandler().post(new RemoveViewRunnable(layout, adView));
				}
			}
			onRequestFailed();
			
		}
	}
	
}
