/*
 * Negative-button handler for the download confirmation dialog; it only dismisses the dialog, so
 * openAd is not called.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

class GatherDialogCancelListener implements DialogInterface.OnClickListener {

	GatherDialogCancelListener(GatherAppDownloadClickListener downloadListener) {
		this.downloadListener = downloadListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	private final GatherAppDownloadClickListener downloadListener;
}
