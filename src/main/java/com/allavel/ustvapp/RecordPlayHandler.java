/*
 * After a play task succeeds, dismisses the progress dialog, reports the play through
 * RequestSender and, except for region "10", stores the source used so ResolveSourceHandler can
 * prefer it next time.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;

import com.allavel.common.PlayConfig;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.RequestSender;
import com.allavel.common.SiteUrlBuilder.UrlEntry;
import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class RecordPlayHandler extends OnSuccessListener {
	final MovieAssetActivity activity;
	final PlayConfig asset;
	final UrlEntry source;

	RecordPlayHandler(MovieAssetActivity activity, PlayConfig asset, UrlEntry source) {
		this.activity = activity;
		this.asset = asset;
		this.source = source;
	}
	
	@Override
	public void onSuccess(Context appContext, Map<String, Object> taskResult, Message message) {
		if (activity.progressDialog != null) activity.progressDialog.dismiss();
		// The episode number is the second "_" part of the title, so "abc_12" reports episode 12;
		// a title without that part throws here.
		String[] titles = asset.getTitle().split("_");
        long episodeNo = Long.parseLong(titles[1]);
        RequestSender.sendRequest(asset.getRegion(), asset.getDuration(),
        		episodeNo, "android", activity.getString(R.string.appcode), "1", appContext);
        
        if (!"10".equals(this.asset.getRegion())) {
        	// The key is the duration value as text and the value is "source,type", for example
        	// "abc,2".
        	PreferenceUtil.putStringPref(appContext, AppConfig.LAST_PLAYASSET_PREFERENCE, String.valueOf(this.asset.getDuration()), 
        			 this.source.getSource()+","+this.source.getType());		
        }
	}
	
}
