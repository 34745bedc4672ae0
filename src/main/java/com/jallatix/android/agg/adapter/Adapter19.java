/*
 * Drives a banner SDK whose status listener is registered globally on the SDK, not on the view.
 * Each view is tagged with this adapter's startTime, and every callback first checks that its
 * appContext equals that tag. This way an adapter reacts only to its own banner. handle()
 * initialises the SDK, tags and configures the view, registers the listener, and starts a manager
 * that fills the view, then starts the base-class timeout. Success is reported when the ad is
 * shown, not when it is received. destroyAd() unregisters the listener and posts an SDK release on
 * the layout's handler.
 */
package com.jallatix.android.agg.adapter;

import android.app.Activity;

import com.fractalist.sdk.FractalistSdk;
import com.fractalist.sdk.ad.FtadSdk;
import com.fractalist.sdk.ad.FtadStatusListener;
import com.fractalist.sdk.ad.data.FtadReceiveState;
import com.fractalist.sdk.ad.data.FtadShowState;
import com.fractalist.sdk.ad.manager.FtadManager;
import com.fractalist.sdk.ad.view.FtadBannerView;
import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageSize;

public class Adapter19 extends Adapter0 implements FtadStatusListener{

	
		public Adapter19(AdSageLayout layout, AdSageAggRation ration, String startTime) {
			super(layout, ration, startTime);
		}

		/** 接收广告失败标识，若收到非广告展示失败回调，则设置为true */
		private boolean receiveFailed = false;

		@Override
		public void showFullAd() {
			
		}
		
		@Override
		public boolean hasViewSize(AdSageSize aSize) {
			// Fixed sizes need an exact maxWidth match. Note that 728X90 is accepted when maxWidth
			// is 720, not 728.
			boolean result = false;
			switch (aSize) {
			case AdSageSize_Auto:
				result = (maxWidth != 800);
				break;
			case AdSageSize_320X50:
				if (maxWidth == 320) {
					result = true;
				}				
				break;
			case AdSageSize_480X75:
				if (maxWidth == 480 ) {
					result = true;
				}
				break;
			case AdSageSize_540X84:
				if (maxWidth == 540) {
					result = true;
				}
				break;
			case AdSageSize_728X90:
				if (maxWidth == 720) {
					result = true;
				}				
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
			// Full-screen is passed to the layout's roll-over task without touching the SDK. Only
			// banners go through the else branch.
			if (adSageLayout.getAdSageSize() == AdSageSize.AdSageSize_FullScreen) {
				adSageLayout.addRollOverTask();
			}else {
				
				// Both SDK configurations are set up before the banner view is created from the
				// same activity.
				FractalistSdk.initSdkConfig(activity, false);
				FtadSdk.initSdkConfig(activity);
				
				//创建媒体View
				adView = new FtadBannerView(activity);
				
				((FtadBannerView) adView).setShowCloseButton(false);
				((FtadBannerView) adView).setAdIdentify(startTime + "");
				// The listener is added on the SDK class, so it receives callbacks for every
				// banner. This is why each callback filters on the startTime tag set just above.
				FtadSdk.addFtadStatusListener(this);
				
				FtadManager manager = new FtadManager(activity);
				
				manager.setPublisherId(ration.key);
				// The manager gets the publisher key and the banner to fill before start(). The
				// timeout begins after the manager has started.
				manager.setDownloadInterval(0);
				manager.addFtadNeeder((FtadBannerView) adView);
				
				manager.start();
	
				startTimeout(20);
			} 

		}

		/**
		 * Runs the SDK release on the layout's handler. It skips the release if no activity was
		 * captured.
		 */
		class AdMarketReleaseSdkTask implements Runnable {

			private Activity activity = null;

			public AdMarketReleaseSdkTask (Activity activity) {
				this.activity = activity;
			}

			@Override
			public void run() {
				if (activity != null) {
					FractalistSdk.releaseSdkConfig(activity);
				}
			}

		}

		@Override
		protected void destroyAd() {
			// The listener is removed at once, but the release is posted, and only while both the
			// layout and its activity still exist.
			FtadSdk.removeFtadStatusListener(this);
			AdSageLayout adSageLayout = layoutRef.get();
			if (adSageLayout != null) {
				Activity activity = adSageLayout.getActivityReference().get();
				if (activity != null) {
					adSageLayout.getHandler().post(new AdMarketReleaseSdkTask(activity));
				}	
			}
		}

		/**
		 * 接收广告失败回调，返回的错误码对应{@link FtadReceiveState}
		 * @param appContext 展示广告的app上下文URI
		 * @param state 接收广告异常码
		 */
		@Override
		public void onReceiveAdFailad(String appContext,FtadReceiveState state) {
			// A matching receive failure sets receiveFailed before reporting, so a later show
			// failure for the same tag is not reported a second time.
			if(appContext != null && appContext.equals(String.valueOf(startTime))){
				receiveFailed = true;
				AdSageAggLog.d("飞云获取失败[" + appContext + "]...", "onReceiveAdFailad");
				onRequestFailed();
			}
		}

		/**
		 * 展示广告失败回调，返回的错误码对应{@link FtadShowState}
		 * @param appContext 展示广告的app上下文URI
		 * @param state 接收广告异常码
		 */
		@Override
		public void onShowAdFailed(String appContext, FtadShowState state) {
			// Show failures count only if no receive failure came first. For example, a receive
			// failure then a show failure with the same tag calls onRequestFailed() once.
			if(appContext != null && appContext.equals(String.valueOf(startTime))&&!receiveFailed){
				AdSageAggLog.d("飞云展示失败[" + appContext + "]...", "onShowAdFailed");
				onRequestFailed();
			}
		}

		@Override
		public void onShowAdSuccess(String appContext) {
			if(appContext != null && appContext.equals(String.valueOf(startTime))){
				AdSageAggLog.d("飞云获取并展示成功 @createInstanceTimestamp = [" + appContext + "]..." + startTime, "onShowAdSuccess");
				// Success is reported here rather than in onReceiveAdSuccess(), which is left
				// empty, so an ad that is received but never shown does not count.
				super.onAdReceived();
			}
		}

		@Override
		public void onAdFullScreenClose(String appContext) {

		}

		@Override
		public void onAdFullScreenShow(String appContext) {

		}

		@Override
		public void onAdClosed(String appContext) {

		}

		/**
		 * 广告展示被点击
		 * @param appContext 展示广告的app上下文URI
		 */
		@Override
		public void onClick(String appContext) {
			if(appContext != null && appContext.equals(String.valueOf(startTime))){
				AdSageLayout adSageLayout = layoutRef.get();
				if(adSageLayout == null || adSageLayout.getActivityReference().get() == null){
					return;
				}
				// isCanceled doubles as a one-click latch. The first matching click sends the
				// click track, and later clicks only log.
				if (!isCanceled) {
					AdSageAggLog.d("发送track：飞云广告被点击：在飞云Adapter中处理[" + appContext + "]...", "onClick");
					trackOnClickAd();
					isCanceled = true;
				}else{
					AdSageAggLog.d("飞云广告被点击：在飞云Adapter中处理：去重，不发送track["+ appContext +"]...", "onClick");
				}
			}
		}

		/**
		 * 广告接收成功
		 * @param appContext 展示广告的app上下文URI
		 */
		@Override
		public void onReceiveAdSuccess(String appContext) {
			
		}
}
