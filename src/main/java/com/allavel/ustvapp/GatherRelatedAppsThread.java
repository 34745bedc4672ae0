/*
 * Thread that looks up apps related to the current asset by its id and type and reports to the
 * activity's downloadHandler. Message 2 carries a list of per-app maps in obj. Message 12 is sent
 * for an empty response, a JSON error or an empty array. A zero id or empty type returns without
 * sending anything.
 */
package com.allavel.ustvapp;

import android.os.Message;

import com.allavel.common.AppLog;
import com.allavel.common.HttpClient3;
import com.allavel.common.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 class GatherRelatedAppsThread extends Thread {
 
	 GatherRelatedAppsThread(GatherViewPagerActivity activity) {
		 this.activity = activity;
	 }
	 
      @Override  
      public void run() { 
    	  long assetId = activity.currentAsset.getAssetId();
    	  String assetType = activity.currentAsset.getAssetType();

    	  if ((assetId == 0) || (assetType == null) || (assetType.length() == 0)) return;

    	  // The placeholders are filled with the asset id and type below.
    	  String url = "http://w.tvportal.example/webservice/apkSearch.jsp?id={assetid}&type={assettype}";
    	  
    	  url = StringUtils2.replace(url, "{assetid}", assetId+"");
    	  url = StringUtils2.replace(url, "{assettype}", assetType);
          // The request runs on this thread, not the UI thread.
          String appjson = HttpClient3.get(activity.getApplication(), url);
          AppLog.logVerbose("GatherViewPagerActivity", "relativeapp======"+url+" appjson=="+appjson);
          
          List<Map<String, String>>  relativeapplist = new ArrayList<Map<String,String>>();
          
          if (appjson == null || appjson.length() == 0) {
          	// Message.obtain with the handler sets the target, so sendToTarget delivers to that
          	// handler.
          	Message msg = Message.obtain(activity.downloadHandler);
          	msg.what = 12;
          	msg.sendToTarget();
          	return; 
          }
          
          try {
      		// Each array element is read as an object and copied into a map with the same seven
      		// keys.
      		JSONArray applist = new JSONArray(appjson);
      		if (applist != null && applist.length() > 0) {
      			int len = applist.length();
      			for (int i=0 ; i<len; i++) {
      				Map<String, String> map = new HashMap<String, String>();
      				JSONObject appobj = (JSONObject)applist.get(i);
      				// A missing key is stored as null, so every map carries all seven keys.
      				String name = appobj.has("ApkSizeStr")? appobj.getString("ApkSizeStr"):null;
      				map.put("ApkSizeStr", name);
      				name = appobj.has("ApkSoftname")? appobj.getString("ApkSoftname"):null;
      				map.put("ApkSoftname", name);
      				name = appobj.has("IconUrl")? appobj.getString("IconUrl"):null;
      				map.put("IconUrl", name);
      				name = appobj.has("DownloadUrl")? appobj.getString("DownloadUrl"):null;
      				map.put("DownloadUrl", name);
      				name = appobj.has("VersionName")? appobj.getString("VersionName"):null;
      				map.put("VersionName", name);
		      		name = appobj.has("Introduction")? appobj.getString("Introduction"):null;
		      		map.put("Introduction", name);
      				name = appobj.has("ProductCode")? appobj.getString("ProductCode"):null;
      				map.put("ProductCode", name);
      				relativeapplist.add(map);
      			}
      		} 
          } catch (JSONException e) {
        	  // A malformed response is logged and reported as message 12.
        	  AppLog.logVerbose("GatherViewPagerActivity", "getrelativeapp error "+e.toString());
        	  Message msg = Message.obtain(activity.downloadHandler);
              msg.what = 12;
              msg.sendToTarget();
        	  return;
          }
          
          Message msg = Message.obtain(activity.downloadHandler);
          // A valid but empty array also ends as message 12.
          if (relativeapplist == null || relativeapplist.size() == 0) {
        	  msg.what = 12;
          } else {
	          msg.what = 2;
	          msg.obj = relativeapplist;
          }
          msg.sendToTarget();
                    
          super.run();
      } 

  	private final GatherViewPagerActivity activity;
  }
