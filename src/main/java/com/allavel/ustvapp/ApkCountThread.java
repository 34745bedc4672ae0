/*
 * Runnable that pings a counting web service once: it fills the activity's product code and app
 * name into a query URL and sends a GET, ignoring the response and printing any exception.
 */
package com.allavel.ustvapp;

import com.allavel.common.HttpClient3;
import com.allavel.common.StringUtils2;

class ApkCountThread implements Runnable {
	
	final GatherViewPagerActivity activity;
	
	ApkCountThread(GatherViewPagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try{
			String urlString = "http://w.tvportal.example/webservice/apkCount.jsp?productcode={productcode}&apksoftname={apksoftname}";
			urlString = StringUtils2.replace(urlString,"{productcode}",activity.appProductCode);
			// Only the app name is URL-encoded; the product code is inserted as is.
			urlString = StringUtils2.replace(urlString, "{apksoftname}", StringUtils2.encode(activity.appName));
			HttpClient3.get(activity.getApplication(),urlString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
