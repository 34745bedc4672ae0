/*
 * Starts a download for the activity's asset from the source last chosen for it. The saved
 * preference is split on commas into a source name and a numeric type. The download entries are
 * then scanned from last to first for a match. If none matches, the scan ends on the entry at
 * index 0, and that entry is downloaded instead.
 */
package com.allavel.ustvapp;

import android.view.View;

import com.allavel.common.AppLog;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.SiteUrlBuilder.UrlEntry;

import java.util.ArrayList;

/**
 * Starts a download from the last used source.
 */

class DownloadSourceClickListener implements View.OnClickListener {
	
	final AssetActivity activity;

	DownloadSourceClickListener(AssetActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.asset == null)
			return;
		
		ArrayList<UrlEntry> downloadUrls = activity.shareHelper.getEntries();
		if (downloadUrls == null || downloadUrls.size() <= 0) {
			AppLog.logVerbose(activity.tag, "downloadUrls is null.");
			return;
		}
		
		String[] playarg = null;
		String lastPlayAssetSrc = PreferenceUtil.getStringPref(activity.self, AppConfig.LAST_PLAYASSET_PREFERENCE, String.valueOf(activity.asset.getAssetId()));
		if (lastPlayAssetSrc != null) {
			playarg = lastPlayAssetSrc.split(",");
		} else {
			// With no saved value both slots are null, so equals(null) is false for every entry
			// and parseInt is never reached; the first entry is used.
			playarg = new String[2];
		}

        UrlEntry ue = null;
        for (int i = downloadUrls.size() - 1; i >= 0; i--) {
            ue = downloadUrls.get(i);
            if ((ue.getSource().equals(playarg[0]))
                    && (ue.getType() == Integer.parseInt(playarg[1]))) {
                break;
            }
        }

        activity.startDownload(ue);
	}
}
