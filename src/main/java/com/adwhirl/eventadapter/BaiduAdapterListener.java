/*
 * Relays Baidu banner events to a BaiduAdapter. Clicks notify the layout and are reported through
 * a_2.a, and shows are reported as received. Failure and readiness both drive the adapter's shared
 * rollover flag. A failure rolls over only while the flag is false, and a ready ad sets it true,
 * so after one ready ad a later failure no longer rolls over.
 */
package com.adwhirl.eventadapter;

import android.view.View;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

class BaiduAdapterListener implements AdViewListener {

	final BaiduAdapter adapter;

	BaiduAdapterListener(BaiduAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onAdClick(JSONObject data) {
		adapter.logDebug("baidu->onAdClick " + data.toString());
		
		adapter.notifyClicked();
		com.umeng.a.a_2.a(adapter.getActivity(), "ad_clicked", "baidu");

	}

	@Override
	public void onAdFailed(String reason) {
		adapter.logDebug("baidu->onAdFailed " + reason);
		
		// The flag is set only after doRollover, so repeated failures trigger one rollover and no
		// more.
		if (!adapter.isRollover()) {
			adapter.doRollover();
			adapter.setRollover(true);
			adapter.logDebug("baidu->doRollover");
		}
	}

	@Override
	public void onAdReady(AdView adView) {
		adapter.logDebug("baidu->onAdReady " + adView);
		
		// A null or GONE view is ignored entirely. Otherwise an INVISIBLE one is made visible
		// before the layout is shown.
		if (adapter.isVisible(adView)) {
			adView.setVisibility(View.VISIBLE);
			
			// The first ready ad calls showLayout and sets the flag; later ones
			// only call showLayout.
			if(!adapter.isRollover()){
				adapter.showLayout();
				adapter.setRollover(true); 
				adapter.logDebug("baidu->resetRollover");
			}else{
				adapter.showLayout();
			}

		}
	}

	@Override
	public void onAdShow(JSONObject data) {
		adapter.logDebug("baidu->onAdShow " + data.toString());
		
		// Only onAdShow reports a received ad; onAdReady does not.
		com.umeng.a.a_2.a(adapter.getActivity(), "ad_received", "baidu");
		
	}

	@Override
	public void onAdSwitch() {
		adapter.logDebug("baidu->onAdSwitch");

	}

	/**
	 * The video callbacks do nothing beyond logging start and finish.
	 */
	@Override
	public void onVideoClickAd() {

	}

	@Override
	public void onVideoClickClose() {

	}

	@Override
	public void onVideoClickReplay() {

	}

	@Override
	public void onVideoError() {

	}

	@Override
	public void onVideoFinish() {
		adapter.logDebug("baidu->onVideoFinish");

	}

	@Override
	public void onVideoStart() {
		adapter.logDebug("baidu->onVideoStart");

	}

}
