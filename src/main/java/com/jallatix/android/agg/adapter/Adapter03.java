/*
 * Adapts the com.adwo.adsdk SDK to the Adapter0 base class. Full-screen and interstitial ads go
 * through a shared AdDisplayer, and banners go through an AdwoAdView. handle() reads the layout's
 * size and releases any earlier full-screen ad. It then either starts a displayer request or
 * builds and posts a hidden banner view, arming a timeout in each case. After that the SDK
 * callbacks drive the flow: onReceiveAd preloads the full-screen ad, onLoadAdComplete marks the
 * layout ready, and showFullAd displays the ad on the main thread. Failures release the displayer
 * and report to the base class.
 */
package com.jallatix.android.agg.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.adwo.adsdk.AdDisplayer;
import com.adwo.adsdk.AdListener;
import com.adwo.adsdk.AdwoAdView;
import com.adwo.adsdk.ErrorCode;
import com.adwo.adsdk.FullScreenAdListener;
import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageSize;

public class Adapter03 extends Adapter0 implements AdListener, FullScreenAdListener {

	/**
	 * Set only by the full-screen and interstitial branches of handle(), so it stays null for
	 * banners; that is why release and show check it.
	 */
	AdDisplayer displayer;
	/**
	 * Captured by handle(); before the first handle() call, cancelHandle and showFullAd find it
	 * null and do nothing.
	 */
	AdSageLayout layout2;
	/**
	 * Cleared after each successful release; nothing in this class sets it to true.
	 */
	boolean isInterstitialFullScreenAd;
	
	public Adapter03(AdSageLayout adsagelayout, AdSageAggRation aggration,
			String version) {
		super(adsagelayout, aggration, version);
		
	}

	/**
	 * Returns early before any handle() call or for the full-screen size; otherwise it posts
	 * removal of adView to the layout's handler.
	 */
	@Override
	public void cancelHandle() {
		if (layout2 == null || layout2.getAdSageSize() == AdSageSize.AdSageSize_FullScreen)
			return;
		Handler handler3 = layout2.getHandler();
		handler3.post(new AdSageLayout.RemoveViewRunnable(layout2, adView));
	}

	@Override
	public void handle() {
		// The layout and its activity are dereferenced without null checks, so both must still be
		// alive when handle() runs.
		layout2 = (AdSageLayout) layoutRef.get();
		Activity activity2 = ((Activity)layout2.getActivityReference().get());
		AdSageSize adsageSize = layout2.getAdSageSize();
		//全屏告累释放下资源
		releaseFullAdResource();
		if(layout2.getAdSageSize() == AdSageSize.AdSageSize_FullScreen){
			try {
				// initParems registers this adapter as the FullScreenAdListener, so onReceiveAd,
				// onLoadAdComplete and onFailedToReceiveAd(ErrorCode) report back here.
				displayer = AdDisplayer.getInstance(activity2);
				displayer.initParems(ration.key, true, this);
				displayer.setDesireAdForm((byte)0);
				displayer.setDesireAdType((byte)2);
				displayer.requestFullScreenAd();
				// A non-positive requestTime is replaced by 3 and stored back into the ration, so
				// later requests reuse it; e.g. 0 becomes 3 and the timeout starts with 3.
				if (this.ration.requestTime <= 0){
					this.ration.requestTime = 3;
				}
				this.startTimeout(this.ration.requestTime);
			} catch (Exception e) {
				AdSageAggLog.d("AdwoInteriorError=============");
			}
		}else if(layout2.getAdSageSize() == AdSageSize.AdSageSize_Interstitial){
			// Same request as the full-screen branch except for the byte passed to setDesireAdType
			// and one extra log line.
			try {
				displayer = AdDisplayer.getInstance(activity2);
				displayer.initParems(ration.key, true, this);
				displayer.setDesireAdForm((byte)0);
				displayer.setDesireAdType((byte)1);
				displayer.requestFullScreenAd();
				AdSageAggLog.d("test", "333333333333333333333333333333333");
				if (this.ration.requestTime <= 0){
					this.ration.requestTime = 3;
				}
				this.startTimeout(this.ration.requestTime);
			} catch (Exception e) {
				AdSageAggLog.d("AdwoInteriorError=============");
			}
		}else{
			String key = this.ration.key;
			// The third argument is true unless testMode equals 1; e.g. testMode 0 passes true and
			// testMode 1 passes false.
			adView = new AdwoAdView(activity2, key, !(this.ration.testMode == 1), 0);
			((AdwoAdView) adView).setListener(this);
			Handler handler;
			handler = layout2.getHandler();
			// The banner is pushed hidden through the layout's handler, and its timeout uses the
			// fixed value 20 rather than ration.requestTime.
			handler.post(new AdSageLayout.ViewAdRunnable(layout2, adView,
					AdSageLayout.ViewAdRunnable.PushSubViewType.PushSubViewTypeHidden));
			this.startTimeout(20);
		}
	}

	@Override
	public boolean hasViewSize(AdSageSize adSageSize) {
		boolean result = false;
		switch (adSageSize) {
			case AdSageSize_FullScreen:
				result = true;
				break;
			case AdSageSize_Interstitial:
				result = true;
				break;

			case AdSageSize_320X50:
				if (this.density == 1.0f) {
					result = true;
				}
				break;
			case AdSageSize_Auto:
				if (this.maxWidth == 320
						|| this.maxWidth == 480
						|| this.maxWidth == 540
						|| this.maxWidth == 720
						) {
					result = true;
				}
				break;
			case AdSageSize_480X75:
				if (this.maxWidth == 480
						|| this.maxWidth == 540
						) {
					result = true;
				}
				break;
			case AdSageSize_640X100:
				if (this.maxWidth == 720 && this.density == 2.0f
						) {
					result = true;
				}
				break;
		}
		return result;
	}

	@Override
	public void onAdDismiss() {
		// Once a full-screen ad is closed, asks the layout, if still alive, to rotate its
		// full-screen ad.
		AdSageLayout adSageLayout = (AdSageLayout) layoutRef.get();
		if (adSageLayout != null) {
			adSageLayout.rotateFullAd();
		}
	}

	@Override
	public void onFailedToReceiveAd(AdwoAdView adwoAdView, ErrorCode errorCode) {
		AdSageAggLog.d( "Adwo获取失败", "onFailedToReceiveAd" + errorCode.getErrorCode());
		// Removes the banner view, frees any full-screen resource, then reports failure to the
		// base class.
		AdSageLayout adSageLayout = (AdSageLayout) layoutRef.get();
		if (adSageLayout != null) {
			Handler handler = adSageLayout.getHandler();
			handler.post(new AdSageLayout.RemoveViewRunnable(
					adSageLayout, adView));
		}
		releaseFullAdResource();
		this.onRequestFailed();
	}

	@Override
	public void onFailedToReceiveAd(ErrorCode errorCode) {
		try {
			// Only code 36 is escalated to onError. Other codes are only logged and the displayer
			// is released, without calling onRequestFailed.
			if(errorCode.getErrorCode()==36){
				this.onError();
				AdSageAggLog.d( "adwo", "onFailedToReceiveAd");
			}
		} catch (Exception e) {
			AdSageAggLog.d("AdwoInteriorError=============");
		}
		Log.i( "adwo", "ErrorCode"+errorCode);
		releaseFullAdResource();
	}

	@Override
	public void onLoadAdComplete() {
		// The layout's ready flag is set before the base-class notifications because showFullAd
		// checks that flag.
		AdSageLayout adSageLayout = (AdSageLayout) layoutRef.get();
		if (adSageLayout != null) {
			adSageLayout.setIsReadyedFullScreenAd(true);
		}
		this.onFullScreenReceived();
		this.notifyFullScreenReady();
	}

	@Override
	public void onReceiveAd() {
		try {
			// If handle() never set displayer, the resulting exception is caught and logged.
			displayer.preLoadFullScreenAd();
		} catch (Exception e) {
			AdSageAggLog.d("AdwoInteriorError=============");
		}
	}

	@Override
	public void onReceiveAd(AdwoAdView adwoAdView) {
		AdSageAggLog.d( "Adwo获取成功", "onReceiveAd");
		this.onAdReceived();
	}

	/**
	 * Clears the banner's listener; adView must hold an AdwoAdView at this point.
	 */
	@Override
	protected void destroyAd() {
		((AdwoAdView) adView).setListener(null);
	}
	/**
	 * The release runs on the main looper. When already on that looper it runs at once; otherwise
	 * it is posted and runs after this method returns.
	 */
	public void releaseFullAdResource(){
		Runnable release = new Runnable() {
			@Override
			public void run() {
				if (displayer != null) {
					try {
						displayer.releaseFullScreenAd();
						isInterstitialFullScreenAd = false;
					} catch (Exception e) {
						AdSageAggLog.d("AdwoInteriorError=============");
					}
				}
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			release.run();
		} else {
			new Handler(Looper.getMainLooper()).post(release);
		}
	}
	@Override
	public void showFullAd() {
		// Does nothing until onLoadAdComplete has set the ready flag. The show call is posted to
		// the main thread, while the first-show flag and impression tracking happen immediately on
		// the calling thread.
		if(layout2 != null && layout2.getIsReadyedFullScreenAd()){
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if(displayer != null){
						try {
							displayer.showFullScreenAd();
						} catch (Exception e) {
							AdSageAggLog.d("AdwoInteriorError=============");
						}
					}
				}
			});
			isFirstShowFullScreenAd = false;
			super.trackAggimpression4FullScreenAd();
		}
	}

}
