package com.allavel.ustvapp;

import android.view.View;

import com.allavel.common.SiteUrlBuilder.UrlEntry;

/**
 * Download button of MovieEpisodeActivity: downloads the source played last, else the first one.
 */
class DownloadNowClickListener implements View.OnClickListener {
	final MovieEpisodeActivity activity;

	DownloadNowClickListener(MovieEpisodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UrlEntry entry = MovieWatchClickListener.lastPlayedEntry(activity);
		if (entry != null) {
			activity.checkMediaDirectory(entry);
		}
	}
}
