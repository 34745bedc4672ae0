/*
 * Retry button of the failure dialog built in EpisodeAssetErrorCallback. It asks the episode
 * activity to load again through loadEpisodes(false).
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

class EpisodeAssetErrorRetryClickListener implements DialogInterface.OnClickListener {
	
	private final EpisodeAssetErrorCallback errorCallback;
	
	EpisodeAssetErrorRetryClickListener(EpisodeAssetErrorCallback errorCallback) {
		this.errorCallback = errorCallback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		errorCallback.activity.loadEpisodes(false);
	}

}
