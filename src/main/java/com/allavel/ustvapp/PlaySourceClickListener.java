/*
 * Plays the activity's asset from the MP4 source last used for it. The saved "source,type"
 * preference picks the last matching entry in getMp4Entries, scanning backwards. With no match,
 * the entry at index 0 is passed to startPlay.
 */
package com.allavel.ustvapp;

import android.view.View;

import com.allavel.common.PreferenceUtil;
import com.allavel.common.SiteUrlBuilder.UrlEntry;

import java.util.ArrayList;

class PlaySourceClickListener implements View.OnClickListener {
	
	final AssetActivity activity;

	PlaySourceClickListener(AssetActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.asset == null)
			return;
		ArrayList<UrlEntry> mp4UrlEntries = activity.shareHelper.getMp4Entries();
		if (mp4UrlEntries == null || mp4UrlEntries.size() <= 0)
			return;
		
		String[] playarg = null;
		String lastPlayAssetSrc = PreferenceUtil.getStringPref(activity.self, AppConfig.LAST_PLAYASSET_PREFERENCE, String.valueOf(activity.asset.getAssetId()));
		if (lastPlayAssetSrc != null) {
			playarg = lastPlayAssetSrc.split(",");
		} else {
			playarg = new String[2];
		}

        UrlEntry ue = null;
        // Example: saved "srcB,2" with entries [srcA/1, srcB/2, srcB/2] stops at index 2, while
        // saved "srcC,5" matches nothing and ends on index 0.
        for (int i = mp4UrlEntries.size() - 1; i >= 0; i--) {
            ue = mp4UrlEntries.get(i);
            if ((ue.getSource().equals(playarg[0]))
                    && (ue.getType() == Integer.parseInt(playarg[1]))) {
                break;
            }
        }
       
        activity.startPlay(ue);
		
	}
	
}
