/*
 * Background loader for a tip banner. It fills the activity's static cache from a page-views URL
 * while the cache is null, then posts message 2 to the activity handler when the cache has
 * entries, or 3 otherwise.
 */
package com.allavel.ustvapp;

import android.os.Message;

import java.util.HashMap;

import org.json.JSONObject;

import com.allavel.common.HttpClient3;
import com.allavel.common.StringUtils2;

class LoadTipsThread extends Thread{
	final NewDownAssetActivity activity;
	
	LoadTipsThread(NewDownAssetActivity activity){
		this.activity=activity;
	}
	
	public void run() {
		// The cache is built only while it is null. Failure leaves it null so a later run tries
		// again.
		if(NewDownAssetActivity.cache == null){
			HashMap<String,String> map = new HashMap<String,String>();
			try {
				String pageViewsUrl = AppConfig.pageViews;
								
					// The URL template's {packageName}, {partner} and {appVersion} placeholders
					// are filled from the package info and the partner string; the version code is
					// converted to text for this.
					String varCode = 
							 activity.context.getPackageManager().getPackageInfo(activity.context.getPackageName(), 0).versionCode + "";
					String varName = 
						activity.context.getPackageManager().getPackageInfo(activity.context.getPackageName(), 0).packageName;
					String partner = activity.context.getString(R.string.partner);
					
					pageViewsUrl = StringUtils2.replace(pageViewsUrl, "{packageName}", varName);
					pageViewsUrl = StringUtils2.replace(pageViewsUrl, "{partner}", partner);
					pageViewsUrl = StringUtils2.replace(pageViewsUrl, "{appVersion}", varCode);
				
								
				// The response must be JSON with string fields tips and url. A missing field, bad
				// JSON or a network error throws, and the empty catch drops the error before the
				// cache is assigned.
				String tipstr = HttpClient3.get(activity.getApplication(), pageViewsUrl);
				JSONObject json;
				json = new JSONObject(tipstr);
				map.put("tips", json.getString("tips"));
				map.put("url", json.getString("url"));
				NewDownAssetActivity.cache = map;
			} catch (Exception e) {
			}
		}
		// The cache is checked again here, so a cache filled by an earlier run still yields
		// message 2. View work is left to the handler rather than done on this thread.
		if(NewDownAssetActivity.cache != null && NewDownAssetActivity.cache.size() != 0){
			Message msg = Message.obtain(activity.handler);
			msg.what = 2;
			msg.sendToTarget();			
		}else{
			Message msg = Message.obtain(activity.handler);
			msg.what = 3;
			msg.sendToTarget();	
		}
		
	}
}
