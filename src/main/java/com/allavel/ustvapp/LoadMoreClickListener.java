/*
 * Forwards a click to the activity's loadMoreEpisodes, the same call EpisodeListClickListener
 * makes when no episode matches.
 */
package com.allavel.ustvapp;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
	final GatherViewPagerActivity activity;

	LoadMoreClickListener(GatherViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadMoreEpisodes();
	}
}
