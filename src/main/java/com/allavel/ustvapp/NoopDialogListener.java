/*
 * Dialog button handler whose click does nothing beyond the dialog's own dismissal.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

class NoopDialogListener implements DialogInterface.OnClickListener {
	final MovieEpisodeActivity activity;

	NoopDialogListener(MovieEpisodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
