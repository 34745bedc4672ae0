/*
 * Fetches the tips text and link once per process and caches them in the static taskCache.
 * Afterwards it posts message 4 when tips are cached or 5 when they are not. The whole run holds
 * the class lock, so concurrent instances wait, and later runs reuse the cache without a network
 * call.
 */
package com.allavel.ustvapp;

import android.os.Message;

import java.util.HashMap;

import org.json.JSONObject;

import com.allavel.common.AppLog;
import com.allavel.common.HttpClient3;
import com.allavel.common.StringUtils2;

class FetchTipsThread extends Thread {
	NewDownServiceActivity activity;

	FetchTipsThread(NewDownServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The check-then-fill of the static cache happens under one lock, so only one thread
		// performs the request.
		synchronized (FetchTipsThread.class) {
		if (NewDownServiceActivity.taskCache == null) {
			// The map is created before the request; on any failure it is set back to null so a
			// later run tries again.
			NewDownServiceActivity.taskCache = new HashMap<String, Object>();
			
			try {
				// Each of the three placeholders is replaced in the configured URL. For example,
				// versionCode 12 turns "{appVersion}" into "12".
				String pageViewsUrl = AppConfig.pageViews;
				int versionCode = activity.context.getPackageManager().getPackageInfo(activity.context.getPackageName(), 0).versionCode;
	    		pageViewsUrl = StringUtils2.replace(pageViewsUrl, "{packageName}", activity.context.getPackageManager().getPackageInfo(activity.context.getPackageName(), 0).packageName);
	    		pageViewsUrl = StringUtils2.replace(pageViewsUrl, "{partner}", activity.context.getString(R.string.partner));
	    		pageViewsUrl = StringUtils2.replace(pageViewsUrl, "{appVersion}", "" + versionCode);
				String requestResult = HttpClient3.get(activity.getApplication(), pageViewsUrl);
				AppLog.logVerbose(NewDownServiceActivity.TAG, pageViewsUrl);
				JSONObject jObject = new JSONObject(requestResult);
				NewDownServiceActivity.taskCache.put("tips", jObject.getString("tips"));
	    		NewDownServiceActivity.taskCache.put("url", jObject.getString("url"));
			} catch (Exception e) {
				// Any failure, including a response without "tips" or "url", discards the partial
				// cache.
				NewDownServiceActivity.taskCache = null;
			}
		}
		
		// A null or empty cache means the fetch failed, so the handler shows the network-problem
		// toast.
		if (NewDownServiceActivity.taskCache == null || NewDownServiceActivity.taskCache.size() == 0) {
			Message msg = Message.obtain(activity.handler);
			// 5: network problem
			msg.what = 5;
			msg.sendToTarget();
		} else {
			Message msg = Message.obtain(activity.handler);
			// 4: show the tips
			msg.what = 4;
			msg.sendToTarget();
		}
		}
	}

}
