/*
 * Background thread that fetches the asset's play URLs, hands them to shareHelper, and posts two
 * messages. First it posts what 0 to activity.handler, with arg1 set to 1 when play items exist
 * and 0 when they do not. Then it posts a rating to voteHandler. MediaList fields carry the
 * rating: name is goodrate, thumbnail is badvoter and url is goodvoter.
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
import java.util.Map;

class RatingLoadThread extends Thread {
	final AssetActivity activity;
	
	RatingLoadThread(AssetActivity _act)
	{
		activity = _act;
	}
	
	@Override
	public void run() {
		MediaList playUrls = VideoService.getPlayUrls(activity.asset, activity.getApplication());
		ArrayList<ConfigEntry> items = null;
		if (playUrls != null)
			items = playUrls.getItems();
		SiteRules siteRules = SystemConfig.getInstance(activity.getApplication()).getSiteRules();
		
		// Called even when items is null.
		activity.shareHelper.buildUrlEntries(items, siteRules, activity.getApplication());
		Message msg = Message.obtain(activity.handler);
		msg.what = 0;
		if (items != null) {
			msg.arg1 = 1;
		} else {
			msg.arg1 = 0;
		}
		msg.sendToTarget();
		
		Message votemsg = Message.obtain(activity.voteHandler);
		// All of thumbnail, url and name must be non-null; otherwise what 3 means no rating.
		if(playUrls != null && playUrls.getThumbnail() != null && playUrls.getUrl() != null && playUrls.getName() != null){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("goodrate", playUrls.getName());
			map.put("badvoter", playUrls.getThumbnail());
			map.put("goodvoter", playUrls.getUrl());
			votemsg.obj = map;
			votemsg.what = 0;
		}else{
			votemsg.what = 3;
		}
		votemsg.sendToTarget();		
	}
}
