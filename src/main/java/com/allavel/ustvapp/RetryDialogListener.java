/*
 * Retry button of the load-failure dialog; it calls startVideoInfoTask on the activity and does
 * nothing else.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

final class RetryDialogListener implements DialogInterface.OnClickListener {
	final AssetLoadedHandler owner;

	RetryDialogListener(AssetLoadedHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		this.owner.owner.startVideoInfoTask();
	}
}
