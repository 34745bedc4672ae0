package com.allavel.ustvapp;

import android.content.DialogInterface;

/**
 * "Cancel" answer of the follow prompt of AssetActivity.
 */
class AssetDialogCancelListener implements DialogInterface.OnClickListener {
	final FavoriteClickListener3 owner;

	AssetDialogCancelListener(FavoriteClickListener3 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
