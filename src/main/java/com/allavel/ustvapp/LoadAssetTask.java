/*
 * Background worker that loads the asset for GatherViewPagerActivity. It copies the assetKey,
 * assetType and gohome intent extras into the activity, then asks VideoAssetMap for the asset and
 * stores it in currentAsset, which AssetLoadedHandler later checks for null. When the intent
 * carries usernotify set to true, it also sends one counting GET request to a stats web service.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.allavel.common.AppLog;
import com.allavel.common.HttpClient3;
import com.allavel.common.StringUtils2;
import com.allavel.common.VideoAssetMap;
import com.allavel.common.task.TaskWorker;
import com.allavel.user.UserService;

import java.util.Map;

class LoadAssetTask extends TaskWorker {
	final GatherViewPagerActivity activity;

	LoadAssetTask(GatherViewPagerActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("static-access")
	@Override
	public int doInBackground(Context ctxt, Map<String, Object> paramsTaskRunner) throws Exception {

		Intent iIntent = activity.getIntent();
		if (iIntent != null) {
			activity.assetKey = iIntent.getStringExtra("assetKey");
			activity.assetType = iIntent.getStringExtra("assetType");
			activity.goHome = iIntent.getStringExtra("gohome");

		} else {
			// Without an intent the activity is finished, but the lookup below still runs with the
			// activity's existing key and type.
			activity.finish();
		}

		activity.currentAsset = VideoAssetMap.getInstance().getAsset(activity.assetKey,
				activity.assetType, activity.getApplication());
		if (activity.currentAsset != null) {
			if (activity.getIntent().getBooleanExtra("usernotify", false)) {
				try {
					WifiManager mWifiManager = (WifiManager) activity.getSystemService(activity.WIFI_SERVICE);
					WifiInfo info = mWifiManager.getConnectionInfo();
					String mac = null;
					// A failed MAC read is only logged, so mac stays null and the request is still
					// sent.
					try {
						mac = info.getMacAddress();
					} catch (Exception e) {
						AppLog.logVerbose("GatherViewPagerActivity", "mac===" + e.toString());
					}
					// Placeholders are filled one by one; only the asset name is encoded, and the
					// other values are inserted as they are.
					String notifyurl = StringUtils2.replace("http://w.stats.example/webservice/usernotifyCount.jsp?packagename={packagename}&type={type}&assetid={assetid}&assettype={assettype}&assetname={assetname}&usercode={usercode}&mac={mac}", "{packagename}", ctxt.getPackageName());
					notifyurl = StringUtils2.replace(notifyurl, "{mac}", mac);
					notifyurl = StringUtils2.replace(notifyurl, "{type}", "1");
					notifyurl = StringUtils2.replace(notifyurl, "{assetid}", activity.currentAsset.getAssetId() + "");
					notifyurl = StringUtils2.replace(notifyurl, "{assettype}", activity.currentAsset.getAssetType());
					notifyurl = StringUtils2.replace(notifyurl, "{assetname}", StringUtils2.encode(activity.currentAsset.getAssetName()));
					notifyurl = StringUtils2.replace(notifyurl, "{usercode}", UserService.getInstance().getUsername());

					HttpClient3.get(activity.getApplication(), notifyurl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return 0;
	}
}
