package com.allavel.ustvapp;

import android.content.DialogInterface;

/**
 * "Cancel" answer of the favourite prompt of MovieEpisodeActivity.
 */
class EpisodeDialogCancelListener implements DialogInterface.OnClickListener {
	final EpisodeFavoriteClickListener owner;

	EpisodeDialogCancelListener(EpisodeFavoriteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
