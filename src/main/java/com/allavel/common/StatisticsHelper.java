/*
 * Static entry points for usage statistics: a Wi-Fi MAC lookup, a share report handed to a
 * ShareCountThread, and a package-name report run by a PackageNameLoader on a new thread. The
 * network work for both reports runs off the caller's thread.
 */
package com.allavel.common;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

public class StatisticsHelper {
	
	public static String tag = "StatisticsUtil";
    
	// 获取本机的MAC地址
	public static String getMacAddress(Activity activity){
		   // Returns "" when any step throws, for example when the Wi-Fi service is unavailable.
		   String macAddress = "";
		   try{
			   WifiManager wifiMan = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		       WifiInfo wifiInfo = wifiMan.getConnectionInfo();    
		       Log.v(tag, "getMacAddress = "+wifiInfo.getMacAddress());
		       macAddress = wifiInfo.getMacAddress();
		   }catch(Exception e){}

		   return macAddress;
	}
	
	/**
	 * 统计分享次数和偏好
	 * 
	 * @param apptype 应用类型, -1 时不统计
	 * @param info 选中要分享的视频
	 * @param activity 当前的activiy
	 * @param sharetype 分享的方式
	 */
	public static void sendShareCount(int apptype,VideoAsset info,Activity activity,int sharetype){
		
		// A null asset leaves the id empty; the report thread then fails on the asset and only
		// prints the error. Example: asset id 0 and index 57 give "57".
		String assetId = "";
		// assetid为0 时使用 idx
		if(info != null && info.getAssetId()==0){
			assetId = String.valueOf(info.getIdx());
		}else if(info != null){
			assetId = String.valueOf(info.getAssetId());
		}

		startShareCount(apptype,info,activity,sharetype,assetId);
	}
	
	
	// 统计分享偏好次数
	private static void startShareCount(final int type, final VideoAsset info,final Activity activity, final int shareType,final String assetId) {

		if (type == -1) {
			return;
		}

		new ShareCountThread(activity,assetId,info,shareType,type).start();
	}
	
	//发送当前packagename 到后台进行统计
	public static void sendPackageStats(Context context){
		// Non-Activity contexts are skipped because the loader needs an Activity to reach the UI
		// thread.
		if(context instanceof Activity){
			Thread statsThread = new Thread(new PackageNameLoader(context));     
		    statsThread.start();
		}
	}
}
