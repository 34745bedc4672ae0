package com.allavel.ustvapp;

import android.view.View;

import com.allavel.common.PreferenceUtil;
import com.allavel.common.SiteUrlBuilder.UrlEntry;

import java.util.ArrayList;

/**
 * Watch button of MovieEpisodeActivity: plays the source played last, else the first one.
 */
class MovieWatchClickListener implements View.OnClickListener {
	final MovieEpisodeActivity activity;

	MovieWatchClickListener(MovieEpisodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UrlEntry entry = lastPlayedEntry(activity);
		if (entry != null) {
			activity.playVideo(entry);
		}
	}

	/**
	 * The entry saved as "source,type" for this asset, or the first entry when none matches.
	 */
	static UrlEntry lastPlayedEntry(MovieEpisodeActivity activity) {
		if (activity.getAsset() == null) {
			return null;
		}
		ArrayList<UrlEntry> entries = activity.videoUrls.getEntries();
		if (entries == null || entries.size() == 0) {
			return null;
		}
		String last = PreferenceUtil.getStringPref(activity, AppConfig.LAST_PLAYASSET_PREFERENCE,
				String.valueOf(activity.getAsset().getAssetId()));
		if (last != null) {
			String[] played = last.split(",");
			for (UrlEntry entry : entries) {
				if (played.length == 2 && entry.getSource().equals(played[0])
						&& String.valueOf(entry.getType()).equals(played[1])) {
					return entry;
				}
			}
		}
		return entries.get(0);
	}
}
