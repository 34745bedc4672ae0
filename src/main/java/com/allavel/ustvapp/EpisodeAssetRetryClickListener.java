/*
 * Retry button of the missing-asset dialog in EpisodeAssetDetailsCallback. It reloads through
 * loadEpisodes(false), the same as the error-path retry.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

class EpisodeAssetRetryClickListener implements DialogInterface.OnClickListener {

	private final EpisodeAssetDetailsCallback callback;
	
	EpisodeAssetRetryClickListener(EpisodeAssetDetailsCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.activity.loadEpisodes(false);
	}

}
