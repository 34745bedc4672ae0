/*
 * Reports an ad view to a counting web service. run reads the device's Wi-Fi MAC address, fills
 * the package name, the source id and the MAC into a query template, and issues an HTTP GET
 * through HttpClient3. As a Runnable it is meant to run off the caller's thread. Failures are
 * logged or printed and never thrown.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.allavel.common.AppLog;
import com.allavel.common.HttpClient3;
import com.allavel.common.StringUtils2;
import com.allavel.common.model.PlaybackSource;

class AdCountRunnable implements Runnable {
final MovieEpisodeActivity activity;
  final PlaybackSource app;

  AdCountRunnable(MovieEpisodeActivity activity, PlaybackSource source) {
    super();
      this.activity = activity;
      this.app = source;
  }

  @Override
  public void run() {
    WifiManager wifiManager =
      (WifiManager)this.activity.getSystemService(Context.WIFI_SERVICE);
    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    String macAddress = null;
    // If reading the MAC fails, macAddress stays null and is still passed to the {mac} replacement
    // below.
    try {
      macAddress = wifiInfo.getMacAddress();
    } catch (Exception e) {
      AppLog.logVerbose("MovieEpisodeActivity", "mac===" + e.toString());
    }

    try {
      String adCountUrl =
        "http://w.video.example/webservice/adCount.jsp?packagename={packagename}&adid={adid}&mac={mac}";
      adCountUrl =
          StringUtils2.replace(adCountUrl, "{packagename}", this.activity.context.getPackageName());
      adCountUrl =
          StringUtils2.replace(adCountUrl, "{adid}", this.app.getSourceId());
      adCountUrl =
          StringUtils2.replace(adCountUrl, "{mac}", macAddress);
      // The response body is not read; only the request matters here.
      HttpClient3.get(this.activity.getApplication(), adCountUrl);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
