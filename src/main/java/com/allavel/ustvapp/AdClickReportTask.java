/*
 * Sends one ad click report over HTTP for an ad tile, naming the app package, the ad's source id
 * and the device's Wi-Fi MAC address. It is a Runnable, so the caller chooses the thread it runs
 * on.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.allavel.common.AppLog;
import com.allavel.common.HttpClient3;
import com.allavel.common.StringUtils2;
import com.allavel.common.model.PlaybackSource;

/**
 * Reports a click on an ad tile of the details page.
 */
class AdClickReportTask implements Runnable {
	final GatherViewPagerActivity activity;
	final PlaybackSource item;

	AdClickReportTask(GatherViewPagerActivity activity, PlaybackSource item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void run() {
		// Stays null if the Wi-Fi lookup throws. The report is still attempted, with null passed
		// to the {mac} replacement.
		String mac = null;
		try {
			WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
			mac = wifiManager.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			AppLog.logVerbose("GatherViewPagerActivity", "mac===" + e.toString());
		}
		try {
			String url = "http://api.example/webservice/adCount.jsp?packagename={packagename}&adid={adid}&mac={mac}";
			url = StringUtils2.replace(url, "{packagename}", activity.getPackageName());
			url = StringUtils2.replace(url, "{adid}", item.getSourceId());
			url = StringUtils2.replace(url, "{mac}", mac);
			HttpClient3.get(activity.getApplication(), url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
