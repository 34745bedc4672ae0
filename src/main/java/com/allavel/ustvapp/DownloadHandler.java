package com.allavel.ustvapp;

import android.os.Handler;

/**
 * Handler of MovieEpisodeActivity kept for the external player's downloads.
 */
class DownloadHandler extends Handler {
	final MovieEpisodeActivity activity;

	DownloadHandler(MovieEpisodeActivity activity) {
		this.activity = activity;
	}
}
