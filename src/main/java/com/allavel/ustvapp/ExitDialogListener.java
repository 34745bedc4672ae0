/*
 * Go-back button of the load-failure dialog; it finishes the activity, which has no asset to
 * display.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
	final AssetLoadedHandler owner;

	ExitDialogListener(AssetLoadedHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		this.owner.owner.finish();
	}
}
