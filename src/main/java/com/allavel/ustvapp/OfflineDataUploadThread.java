/*
 * Uploads offline playback records kept in a shared-preferences file. Every entry except the
 * last-upload timestamp is joined into key=value; text and sent with the user name, app code,
 * device id and Wi-Fi MAC as encoded JSON, after which the sent entries are cleared. The timestamp
 * is written after both success and failure, so the last attempt time is recorded either way.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import com.allavel.common.HttpClient3;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.StringUtils2;
import com.allavel.user.ResponseDecoder;
import com.allavel.user.UserService;

class OfflineDataUploadThread extends Thread{
	final NewDownAssetActivity activity;
	
	OfflineDataUploadThread(NewDownAssetActivity activity){
		this.activity=activity;
	}
	
	public void run() {
		try{
    		String u_name = UserService.getInstance().getUsername();
    	    String appCode = activity.getString(R.string.appcode);
    	    TelephonyManager phoneMgr= (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
    	    // An exception before the post, such as one from getDeviceId, skips the upload; the
    	    // outer catch only writes the timestamp.
    	    String deviceId = phoneMgr.getDeviceId();
    	    String mac = "";
    	    // A failed MAC lookup is ignored and leaves mac empty; a null connection info throws
    	    // into this inner catch.
    	    try{
    	    	WifiManager wifiMgr = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);            
            	WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            	mac = wifiInfo.getMacAddress();
    	    }catch(Exception ex){
    	    	
    	    }
    	    
    	    SharedPreferences preferences = activity.getSharedPreferences(AppConfig.OFFLINE_PLAYASSET_DR_PREFERENCE, 
    	    		Context.MODE_PRIVATE);
    	    Editor editor = preferences.edit();
    	    Map<String, ?> map = preferences.getAll();
    	    String dr = "";
    	    // Entries become key=value; pairs, e.g. a=3 and b=5 give "a=3;b=5;" in the map's
    	    // iteration order.
    	    for(Iterator<?> it = map.entrySet().iterator();it.hasNext();){
    	    	Map.Entry entry	= (Map.Entry)it.next();
    	    	if(!entry.getKey().equals(AppConfig.LAST_OFFLINE_DR)){
    	    		dr += entry.getKey()+"="+entry.getValue()+";";
    	    	}	    	
    	    }
    	    
    	    // With nothing recorded, the thread returns without sending and without updating the
    	    // timestamp.
    	    if(dr.trim().length() == 0){
    	    	return;
    	    }
			JSONObject obj = new JSONObject();
			// The user name is encoded as GBK inside the JSON, and the whole JSON text, indented
			// by 4, goes through ResponseDecoder.encode before the post.
			obj.put("username", StringUtils2.encode(u_name,"gbk"));
			obj.put("platform", "android");
			obj.put("appcode", appCode);
			obj.put("deviceid", deviceId);
			obj.put("mac", mac);
			obj.put("offlinedr", dr);
			
			String jsonStr = ResponseDecoder.encode(obj.toString(4));
			
			// If the post throws, no entry is removed, so the same records are sent again on a
			// later run.
			HttpClient3.post(activity.getApplication(), AppConfig.offlineDownloadUrl, jsonStr);
			// Only the entries read above are removed. This also removes the timestamp, so it is
			// written again right after.
			for (String key : map.keySet()) {
				editor.remove(key);
			}
			editor.commit();
			PreferenceUtil.putLongPref(activity.getApplication(), AppConfig.OFFLINE_PLAYASSET_DR_PREFERENCE, AppConfig.LAST_OFFLINE_DR, System.currentTimeMillis());
		}catch(Exception e){
			e.printStackTrace();
			PreferenceUtil.putLongPref(activity.getApplication(), AppConfig.OFFLINE_PLAYASSET_DR_PREFERENCE, AppConfig.LAST_OFFLINE_DR, System.currentTimeMillis());
		}
	}
}
