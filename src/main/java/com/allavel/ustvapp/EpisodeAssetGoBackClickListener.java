/*
 * Go-back button of the missing-asset dialog in EpisodeAssetDetailsCallback. It finishes the
 * episode activity.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

class EpisodeAssetGoBackClickListener implements DialogInterface.OnClickListener {
	
	private final EpisodeAssetDetailsCallback callback;
	
	EpisodeAssetGoBackClickListener(EpisodeAssetDetailsCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.activity.finish();
	}

}
