/*
 * Fetches the download service tips only while the static tips field is null, then signals the
 * activity's handler with message 0. The tips and their link live in static fields, so once the
 * tips are loaded, later runs skip the request.
 */
package com.allavel.ustvapp;

import android.os.Message;

import org.json.JSONObject;

import com.allavel.common.AppLog;
import com.allavel.common.EntrancePref;
import com.allavel.common.HttpClient3;
import com.allavel.common.PreferenceUtil;

class ServiceTipsLoadThread extends Thread {
	final DownloadServiceActivity activity;

	ServiceTipsLoadThread(DownloadServiceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		if(DownloadServiceActivity.tips == null) {
			try {
				String	s = PreferenceUtil.getStringPref(activity.getApplication(), EntrancePref.KEY, 
						new String(EntrancePref.DEFAULT_VALUE));
		        String url = AppConfig.tipsUrl + "?s=" + s + "&partner="
		                + activity.getString(R.string.partner) +"&packagename=" +activity.getPackageName();
		        AppLog.logVerbose(DownloadServiceActivity.TAG, url);
		        String result = HttpClient3.get(url);
		        JSONObject jObject = new JSONObject(result);
		        DownloadServiceActivity.tips = jObject.getString("tips");
		        // The link is the text between the first pair of single quotes, so <a
		        // href='X'>more</a> gives X. With no quote, tipsUrl is left unchanged.
		        String[] resultStrings = DownloadServiceActivity.tips.split("'");
		        if((resultStrings!=null)&&(resultStrings.length>1)) {
		        	DownloadServiceActivity.tipsUrl = resultStrings[1];
		        }
			} catch(Exception e) {
	
			}
		}
		
		// This message is sent even when the request fails, so the UI handler still hides the
		// loading indicator.
		Message message = Message.obtain(this.activity.handler);
		message.what = 0;
		message.sendToTarget();
	}
}
