/*
 * Worker thread that reports one share event. It fills a stats URL template with the package name,
 * the URL-encoded asset id, asset type, username and MAC address, and the share type and type
 * numbers, then sends a GET through HttpClient3. StatisticsHelper.startShareCount creates and
 * starts it.
 */
package com.allavel.common;

import android.app.Activity;

import com.allavel.user.UserService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class ShareCountThread extends Thread {
	
	final Activity activity;
	final String assetId;
	final VideoAsset info;
	final int shareType;
	final int type;
	
	 ShareCountThread(Activity activity,String assetId,VideoAsset info,int shareType,int type){
		 this.activity = activity;
		 this.assetId = assetId;
		 this.info = info;
		 this.shareType = shareType;
		 this.type = type;
	 }
	 
	public void run(){
		// Every failure, including a null asset whose getAssetType call throws, is caught and
		// printed, so nothing propagates out of the thread.
		try {
			String url = "http://stats.example/webservice/shareCount.jsp?packagename={packagename}&assetid={assetid}&assettype={assettype}&sharetype={sharetype}&username={username}&mac={mac}&type={type}";
			
			url = StringUtils2.replace(url,"{packagename}",activity.getPackageName());
			url = StringUtils2.replace(url,"{assetid}",encode(assetId));
			
			url = StringUtils2.replace(url,"{assettype}",encode(info.getAssetType()));
			url = StringUtils2.replace(url,"{sharetype}",String.valueOf(shareType));
			url = StringUtils2.replace(url,"{username}",encode(UserService.getInstance().getUsername()));
			url = StringUtils2.replace(url,"{type}",String.valueOf(type));
			url = StringUtils2.replace(url,"{mac}",encode(StatisticsHelper.getMacAddress(activity)));
			
			HttpClient3.get(activity.getApplication(), url);			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
  }

	/**
	 * Null passes through as null; other values are form-encoded as UTF-8, so a space becomes '+'.
	 */
	private static String encode(String value) throws UnsupportedEncodingException {
		return value == null ? null : URLEncoder.encode(value, "UTF-8");
	}
}
