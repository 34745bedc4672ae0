/*
 * Adapts a banner SDK that is initialised per activity and loads as soon as its view requests an
 * ad. handle() initialises the SDK, builds the view with ration.key, and sets this adapter as
 * listener before requestAd(). It then posts the view visibly into the layout and starts the
 * base-class timeout. The success and failure callbacks go to the base class. Clicks send one
 * track per adapter, using the inherited isCanceled flag as a latch.
 */
package com.jallatix.android.agg.adapter;

import android.app.Activity;
import android.util.Log;

import com.huawei.hiad.core.IJuAdListener;
import com.huawei.hiad.core.JuAdInit;
import com.huawei.hiad.core.JuAdView;
import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageLayout.RemoveViewRunnable;
import com.jallatix.android.agg.view.AdSageLayout.ViewAdRunnable;
import com.jallatix.android.agg.view.AdSageLayout.ViewAdRunnable.PushSubViewType;
import com.jallatix.android.agg.view.AdSageSize;

public class Adapter27 extends Adapter0 implements IJuAdListener {

	public Adapter27(AdSageLayout layout, AdSageAggRation ration, String startTime) {
		super(layout, ration, startTime);
		Log.e(logTag, "AdSageAdapterJuAd");
	}
	
	/**
	 * Field initialisers run after super() returns but before the rest of the constructor body, so
	 * the log call in the constructor already sees this tag.
	 */
	String logTag = "AdSageAdapterJuAd";
	
	@Override
	public void showFullAd() {
		
	}
	
	@Override
	public boolean hasViewSize(AdSageSize aSize) {
		// Five sizes share one true branch. Any other size, such as full-screen, returns false.
		boolean result = false;
		switch (aSize) {
		case AdSageSize_Auto:
		case AdSageSize_320X50:
		case AdSageSize_300X250:
		case AdSageSize_468X60:
		case AdSageSize_728X90:
			result = true;
			break;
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
			
			// 生成广告条
			JuAdInit.init(activity);
			// The SDK is initialised with the activity before the view is created. The listener is
			// set before requestAd() so that an early result is not lost.
			adView = new JuAdView(activity,ration.key);
			
			// 设置广告条的回调监听
			((JuAdView)adView).setJuAdListener(this);
			((JuAdView)adView).requestAd();
			// The view is pushed in the normal mode, so it is visible while loading.
			adSageLayout.getHandler().post(
                                           new ViewAdRunnable(adSageLayout , adView,PushSubViewType.PushSubViewTypeNormal));
		startTimeout(20);
	}

	@Override
	protected void destroyAd() {
		Log.e(logTag, "willDestroy");
		// The listener is detached only if a view was created, so a failed handle() is safe to
		// tear down.
		if(adView != null){
			((JuAdView)adView).setJuAdListener(null);
		}
		final AdSageLayout adSageLayout = layoutRef.get();
		if(adSageLayout != null&& adView != null ){
			adSageLayout.getHandler().post(new Runnable() {
				public void run() {

					if (adView != null) {

					}

				}
			});
		}
	}

	/** 回调：广告生成失败。 */
	@Override
	public void onReceiveFailed() {
		AdSageAggLog.d("华为广获取失败..","onReceiveFailed()");
		// The view is removed only while the request is pending, and onRequestFailed() is called
		// either way.
		if (requestPending) {
			AdSageLayout layout = layoutRef.get();
			if (layout !=null && adView != null) {
				layout.getHandler().post(new RemoveViewRunnable(layout, adView));
			}
		}
		onRequestFailed();
	}
	
	/** 回调：广告生成成功。 */
	@Override
	public void onReceiveAdSuccess() {
		AdSageAggLog.d("华为广告获取成功..","onReceiveAdSuccess()");
		onAdReceived();
	}
	
	@Override
	public void onAdClosed() {
		AdSageAggLog.d("华为广告关闭..","onAdClosed()");
	}
	
	@Override
	public void onAdClicked() {
		AdSageAggLog.d("华为广告被点击..","onAdClicked");
		AdSageLayout adSageLayout = layoutRef.get();
		// With no layout or activity left, the click is ignored and neither tracks nor sets the
		// latch.
		if(adSageLayout == null || adSageLayout.getActivityReference().get() == null){
			return;
		}
		// The first click sends the track and sets isCanceled. Repeat clicks on the same adapter
		// are logged as duplicates and not tracked.
		if (!isCanceled) {
			AdSageAggLog.d("广告被点击：发送track;@juda接口", "");
				trackOnClickAd();
			isCanceled = true;
		} else {
			AdSageAggLog.d("广告被点击：去重，不发送track;@Juda接口", "onJallaTixAdViewClick");
		}
	}
}
