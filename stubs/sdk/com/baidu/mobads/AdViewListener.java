/*
 * Stand-in for the Baidu ad SDK's banner listener.
 */
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
	void onAdClick(JSONObject data);

	void onAdFailed(String reason);

	void onAdReady(AdView adView);

	void onAdShow(JSONObject data);

	void onAdSwitch();

	void onVideoClickAd();

	void onVideoClickClose();

	void onVideoClickReplay();

	void onVideoError();

	void onVideoFinish();

	void onVideoStart();
}
