/*
 * Uploads locally recorded offline-play records in one encrypted post. It reads every entry of the
 * offline preference file except the last-upload key and joins them into "key=value;" pairs. It
 * sends them with the username, platform, app code, device id and Wi-Fi MAC, then deletes the sent
 * entries and stores the upload time. If there are no records, nothing is sent and the time is
 * left alone. Any failure keeps the records but still stores the time.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.Map;

import org.json.JSONObject;

import com.allavel.common.HttpClient3;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.StringUtils2;
import com.allavel.user.ResponseDecoder;
import com.allavel.user.UserService;

class UploadOfflineDataThread extends Thread{
	NewDownServiceActivity activity;

	UploadOfflineDataThread(NewDownServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
    		String username = UserService.getInstance().getUsername();
    		
    		String appCode = activity.getString(R.string.appcode);
    		TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
    		String deviceId = telephonyManager.getDeviceId();
    		String macAddress = "";
    		// A failure reading the Wi-Fi MAC is ignored and an empty string is sent instead.
    		try{
    			WifiManager wifiManager  = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
    			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    			macAddress = wifiInfo.getMacAddress();
    		}catch (Exception e) {
    		}
    		
    		SharedPreferences settings = activity.getSharedPreferences(AppConfig.OFFLINE_PLAYASSET_DR_PREFERENCE, android.content.Context.MODE_PRIVATE);
    		SharedPreferences.Editor editor = settings.edit();
    		
    		Map<String, ?> allEntries = settings.getAll();
    		String offlineDr = "";
    		// Entries {a=3, b=5} produce "a=3;b=5;", in whatever order getAll returns them; only
    		// the last-upload key is skipped.
    		for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
    			if(!entry.getKey().equals(AppConfig.LAST_OFFLINE_DR)){
    				offlineDr += entry.getKey() + "=" + entry.getValue() + ";";
    			}
    		}
			
    		// A string that trims to empty means there are no records, so no request is made.
    		if(offlineDr.trim().length() != 0){
    			JSONObject jsonObject = new JSONObject();
        		jsonObject.put("username", StringUtils2.encode(username, "gbk"));
        		jsonObject.put("platform", "android");
        		jsonObject.put("appcode", appCode);
        		jsonObject.put("deviceid", deviceId);
        		jsonObject.put("mac", macAddress);
        		jsonObject.put("offlinedr", offlineDr);
        		
        		// The JSON is pretty-printed with 4-space indent before being encrypted;
        		// HttpClient3.post throwing skips the clearing below.
        		String encryptedSubmitString = ResponseDecoder.encrypt(jsonObject.toString(4));
        		HttpClient3.post(activity.getApplication(), com.allavel.common.AppConfig.offlineDownloadUrl, encryptedSubmitString);
        		// Records are cleared only after the post returns without throwing, and only those
        		// read above. This also removes LAST_OFFLINE_DR, so the upload time is written again
        		// just after.
        		for (String key : allEntries.keySet()) {
        			editor.remove(key);
        		}
				editor.commit();

				PreferenceUtil.putLongPref(activity.getApplication(), AppConfig.OFFLINE_PLAYASSET_DR_PREFERENCE, AppConfig.LAST_OFFLINE_DR, System.currentTimeMillis());
    		}
		}catch (Exception e) {
			e.printStackTrace();
			// The upload time is stored even on failure, while the unsent records stay in the
			// preference file.
			PreferenceUtil.putLongPref(activity.getApplication(), AppConfig.OFFLINE_PLAYASSET_DR_PREFERENCE, AppConfig.LAST_OFFLINE_DR, System.currentTimeMillis());
		}
	}

}
