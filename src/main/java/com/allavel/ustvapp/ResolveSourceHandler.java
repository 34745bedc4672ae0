/*
 * Picks which MP4 entry from PlayPrepareTask's SiteUrlBuilder to play and hands it to
 * activity.startPlayer. The source last used for this asset, stored as "source,type" under its
 * duration value, is preferred. An empty list or any exception dismisses the progress dialog and
 * shows a toast.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.PlayConfig;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.SiteUrlBuilder;
import com.allavel.common.SiteUrlBuilder.UrlEntry;
import com.allavel.common.task.OnSuccessListener;

import java.util.ArrayList;
import java.util.Map;

class ResolveSourceHandler extends OnSuccessListener {
	final MovieAssetActivity activity;
	final PlayConfig asset;
	final int index;

	ResolveSourceHandler(MovieAssetActivity activity, PlayConfig asset, int index) {
		this.activity = activity;
		this.asset = asset;
		this.index = index;
	}
	
	@Override
	public void onSuccess(Context appContext, Map<String, Object> taskResult, Message message) {
		SiteUrlBuilder builder =  (SiteUrlBuilder)taskResult.get("result");
		try {
            ArrayList<UrlEntry> entries = builder.getMp4Entries();
            UrlEntry entry = null;

            String lastPlayed = PreferenceUtil.getStringPref(activity.activityContext, AppConfig.LAST_PLAYASSET_PREFERENCE, ""+asset.getDuration());
            String[] lastPlayedSourceAndType = new String[2];
            if (lastPlayed != null) {
                lastPlayedSourceAndType = lastPlayed.split(",");
            }
            // Scans from the last entry down and stops at a match; without one the loop ends on
            // index 0, so the first entry plays. With a stored "abc,2", the entry with source
            // "abc" and type 2 wins. A null lastPlayed leaves both parts null, so nothing matches.
            for(int j=entries.size()-1; j>=0; j--) {
                entry = entries.get(j);
                if (entry.getSource().equals(lastPlayedSourceAndType[0]) &&
                        entry.getType() == Integer.parseInt(lastPlayedSourceAndType[1])) break;
            }

            // entry stays null only when the MP4 list is empty; R.string.moreDo is shown when
            // other entries exist but none of them is MP4.
            if (entry == null) {
	        	if (activity.progressDialog != null) activity.progressDialog.dismiss(); 
				if (builder.getMp4Entries().size() == 0 && builder.getEntries().size() > 0) {
				    Toast.makeText(activity.activityContext, activity.getString(R.string.moreDo), Toast.LENGTH_SHORT).show();
				} else {
				    Toast.makeText(activity.activityContext, activity.getString(R.string.network_problem), Toast.LENGTH_SHORT).show();
				}
	            return;
            }
            
            activity.startPlayer(entry, asset, index);
	} catch (Exception e) {
			  if (activity.progressDialog != null) activity.progressDialog.dismiss(); 
			  Toast.makeText(activity.activityContext, activity.getString(R.string.network_problem), Toast.LENGTH_SHORT).show();
		}
	}
	
	
}
