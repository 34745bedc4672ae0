/*
 * Stand-in for the ad SDK's manager: it records the app and device info once and owns the handler
 * the SDK posts its work to (the UI thread's).
 */
package com.jallatix.android;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

public class JallaTixManager {
	private static JallaTixManager instance;
	public final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized JallaTixManager getInstance() {
		if (instance == null) {
			instance = new JallaTixManager();
		}
		return instance;
	}

	public void initJallaTixManager(Context context) {
		if (context == null) {
			return;
		}
		Context app = context.getApplicationContext();
		JallaTixAppInfo.packageCacheDir = app.getCacheDir().getAbsolutePath();
		JallaTixAppInfo.packageDataDir = app.getFilesDir().getParent();
		DisplayMetrics metrics = app.getResources().getDisplayMetrics();
		JallaTixDeviceInfo.screenWidth = metrics.widthPixels;
		JallaTixDeviceInfo.screenHeight = metrics.heightPixels;
		JallaTixDeviceInfo.density = metrics.density;
		try {
			WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
			JallaTixDeviceInfo.mac = wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			JallaTixDeviceInfo.mac = null;
		}
	}
}
