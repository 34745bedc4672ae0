/*
 * Uploads offline playback records on a worker thread. It reads every entry in the offline-play
 * preference file except the last-upload time and joins them into one string. It posts that string
 * as JSON along with user, app and device details. After a successful post the entries are cleared
 * and the upload time is stored.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import com.allavel.common.HttpClient3;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.StringUtils2;
import com.allavel.user.ResponseDecoder;
import com.allavel.user.UserService;

class DownloadInfoUploadThread extends Thread {
	final DownloadServiceActivity activity;

	DownloadInfoUploadThread(DownloadServiceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
	    try {
		 	String username = UserService.getInstance().getUsername();

	        String platform = "android";
	        String appcode = activity.getString(R.string.appcode);
	        
	        //deviceid
	        String deviceid = "";
	        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);    
	        // getDeviceId sits outside the inner try, so a failure here jumps to the outer catch
	        // and nothing is uploaded.
	        deviceid = telephonyManager.getDeviceId();
	        //mac address
	        String macAddress = "";
	        // A missing Wi-Fi manager or connection info is ignored and leaves the MAC address
	        // empty.
	        try {
	        	WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
	            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
	            macAddress = wifiInfo.getMacAddress();
	        } catch (Exception ex) {
     	    	
	        }

			SharedPreferences offlinePlayAssetSettings = activity
					.getSharedPreferences(
							AppConfig.OFFLINE_PLAYASSET_DR_PREFERENCE,
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = offlinePlayAssetSettings.edit();

			Map<String, ?> all = offlinePlayAssetSettings.getAll();
			Set<?> set = all.entrySet();
			Iterator<?> it = set.iterator();
			String offlineDr = "";
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();

				// Each remaining entry is appended as key=value; in map order. For example,
				// entries a=5 and b=7 plus the time key give a=5;b=7;.
				if(!entry.getKey().equals(AppConfig.LAST_OFFLINE_DR)) {
					offlineDr += entry.getKey() +  "=" + entry.getValue() + ";";
				}
			}
			
			
			// When there are no entries besides the time key, nothing is posted and the
			// preferences are left as they are.
			if(offlineDr.trim().length()!=0) {
		        
				JSONObject jObject = new JSONObject();
				jObject.put("username", StringUtils2.encode(username, "gbk"));
				jObject.put("platform", platform);
				jObject.put("appcode", appcode);
		        jObject.put("deviceid", deviceid);
		        jObject.put("mac", macAddress);
		        jObject.put("offlinedr", offlineDr);

	
				// The JSON is indented by 4 spaces, passed through ResponseDecoder.encode, then
				// posted; the username was encoded as gbk before it was added.
				HttpClient3.post(AppConfig.offlineDownloadUrl,
						ResponseDecoder.encode(jObject.toString(4)));
	
				// Only the entries read above are removed. This also removes the stored time, which is
				// written back just below.
				for (String key : all.keySet()) {
					editor.remove(key);
				}
				editor.commit();
				
				// 记录上传时间
				PreferenceUtil.putLongPref(activity.getApplication(), AppConfig.OFFLINE_PLAYASSET_DR_PREFERENCE, AppConfig.LAST_OFFLINE_DR, System.currentTimeMillis());
			}
	    } catch (Exception e) {
	    	// Any failure still records the time. Because the removal was not reached, the entries
	    	// stay in the preferences.
	    	e.printStackTrace();
	    	// 记录时间戳
	    	PreferenceUtil.putLongPref(activity.getApplication(), AppConfig.OFFLINE_PLAYASSET_DR_PREFERENCE, AppConfig.LAST_OFFLINE_DR, System.currentTimeMillis());
	    }
	}
}
