/*
 * Dialog button listener that retries loading the video information by calling loadVideoInfo with
 * false.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
	final MovieEpisodeActivity activity;
	RetryClickListener(MovieEpisodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.loadVideoInfo(false);
	}
}
