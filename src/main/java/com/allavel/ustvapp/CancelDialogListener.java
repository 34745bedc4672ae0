/*
 * Negative button of the login prompt; clicking it runs no code beyond the dialog's own dismissal.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final FavoriteClickListener owner;

	CancelDialogListener(FavoriteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
