/*
 * Reports an asset action by filling the placeholders of AppConfig.epgDetailUrl with asset, item,
 * app, user and device values, then fetching the resulting URL on a new background thread through
 * UrlFetchTask. The call returns at once, and the caller never reads the response.
 */
package com.allavel.common;

import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.allavel.user.UserService;

public class RequestSender {
	public static void sendRequest(String assetType, long iID, long ipID,
			String action, String appCode, String type, Context context) {
		String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		if(imei == null || imei.trim().length() == 0){
			// Without a device id, the current time in milliseconds is sent instead, so the value
			// differs on every call.
			imei = String.valueOf(System.currentTimeMillis());
		}
		
		String macAddress = "";
		// Any failure reading the Wi-Fi MAC is ignored and leaves the MAC empty.
		try {
			macAddress = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
		} catch (Exception e1) {}
		
		UserService us = UserService.getInstance();
		String urlStr = StringUtils2.replace(AppConfig.epgDetailUrl,
				"{assettype}", Uri.encode(assetType));
		urlStr = StringUtils2.replace(urlStr, "{assetid}", "" + iID);
		urlStr = StringUtils2.replace(urlStr, "{itemid}", "" + ipID);
		urlStr = StringUtils2.replace(urlStr, "{platform}", Uri.encode(action));
		urlStr = StringUtils2.replace(urlStr, "{appcode}", Uri.encode(appCode));
		urlStr = StringUtils2.replace(urlStr, "{type}", Uri.encode(type));
		urlStr = StringUtils2.replace(urlStr, "{username}", us.getUsername()==null?"":Uri.encode(us.getUsername()));
		// Device id and MAC go in without Uri.encode, unlike the other values; a null username
		// becomes an empty string.
		urlStr = StringUtils2.replace(urlStr, "{deviceid}", imei);
		urlStr = StringUtils2.replace(urlStr, "{mac}", macAddress);
		AppLog.logVerbose("send request to ", "[" + urlStr + "]");
		new Thread(new UrlFetchTask(context,urlStr)).start();
	}

}
