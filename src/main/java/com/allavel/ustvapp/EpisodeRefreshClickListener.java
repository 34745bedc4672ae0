package com.allavel.ustvapp;

import android.view.View;

/**
 * Menu "refresh" of EpisodeAssetActivity: reloads the asset and its play sources.
 */
class EpisodeRefreshClickListener implements View.OnClickListener {
	final EpisodeAssetActivity activity;

	EpisodeRefreshClickListener(EpisodeAssetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadEpisodes(true);
	}
}
