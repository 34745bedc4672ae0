/*
 * Background thread that fetches the play URLs for activity.asset and fills the shared videoUrls
 * object. It then reports to two handlers: uiHandler gets message 0 so the play buttons can
 * refresh, and downloadHandler gets 3 with rating data, or 6 when there is none.
 */
package com.allavel.ustvapp;

import android.os.Message;

import com.allavel.common.ConfigEntry;
import com.allavel.common.SiteRules;
import com.allavel.common.SystemConfig;
import com.allavel.common.VideoService;
import com.allavel.common.model.MediaList;

import java.util.ArrayList;
import java.util.HashMap;

class LoadDataThread extends Thread {
	final MovieEpisodeActivity activity;
	LoadDataThread(MovieEpisodeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		final MediaList playUrls = VideoService.getPlayUrls(activity.asset, activity.getApplication());
		// A null MediaList gives a null list, which buildUrlEntries receives as it is.
		final ArrayList<ConfigEntry> urls =(playUrls != null)?playUrls.getItems():null;
			
		final SiteRules rules = SystemConfig.getInstance(
				activity.getApplication()).getSiteRules();
			
		// This must run before message 0 is sent, so videoUrls is filled by the time uiHandler
		// learns the URLs are loaded.
		activity.videoUrls.buildUrlEntries(urls, rules, activity.getApplication());
			
		Message msg0 = Message.obtain(activity.uiHandler);
		// play urls loaded
		msg0.what = 0;
		// arg1 is 1 when URLs came back and 0 when they did not.
		if (urls != null) {
			msg0.arg1 = 1;
		} else {
			msg0.arg1 = 0;
		}
		msg0.sendToTarget();
		Message msg = Message.obtain(activity.downloadHandler);
		// All three of thumbnail, url and name must be non-null. The map is also stored on
		// activity.extraParams before the message leaves.
		if (playUrls != null && playUrls.getThumbnail() != null
				&& playUrls.getUrl() != null && playUrls.getName() != null) {
			activity.extraParams = new HashMap<String, String>();
			activity.extraParams.put("goodrate", playUrls.getName());
			activity.extraParams.put("badvoter", playUrls.getThumbnail());
			activity.extraParams.put("goodvoter", playUrls.getUrl());
			msg.obj = activity.extraParams;
			// show rating
			msg.what = 3;
		} else {
			// no rating to show
			msg.what = 6;
		}
		msg.sendToTarget();
		}	
}
