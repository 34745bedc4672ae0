/*
 * Go-back button of the failure dialog built in EpisodeAssetErrorCallback. It closes the episode
 * screen by finishing its activity.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

class EpisodeAssetErrorGoBackClickListener implements DialogInterface.OnClickListener {
	
	private final EpisodeAssetErrorCallback errorCallback;
	
	EpisodeAssetErrorGoBackClickListener(EpisodeAssetErrorCallback errorCallback) {
		this.errorCallback = errorCallback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		errorCallback.activity.finish();
	}

}
