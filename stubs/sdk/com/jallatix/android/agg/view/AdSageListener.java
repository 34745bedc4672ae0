/*
 * Stand-in for the ad aggregation SDK's listener.
 */
package com.jallatix.android.agg.view;

public interface AdSageListener {
	Boolean isAutoRequestNextRotateFullAd();

	int onCloseFullAd();

	void onReceiveAd();

	void onFailedReceiveAd();

	void onClickAd();

	void onPresentScreen();

	void onDismissScreen();

	void onCloseBannerAd();

	void onSplashLoadFailed();

	void onReceiveFullScreenAd();

	void onFailedReceiveFullScreenAd();

	void onFullScreenPresentScreen();

	void onFullScreenDismissScreen();

	void onFullScreenNoReadyed();

	void onFullScreenReadyed();

	void onSplshScreenDismissScreen();

	void onSplshScreenNoReady();

	void onSplshScreenPresentScreen();
}
