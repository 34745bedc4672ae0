/*
 * Positive-button handler for the download confirmation dialog. It calls openAd with the
 * directInstall flag and source held by the originating click listener, then dismisses the dialog.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

class GatherDialogConfirmListener implements DialogInterface.OnClickListener {

	GatherDialogConfirmListener(GatherAppDownloadClickListener downloadListener) {
		this.downloadListener = downloadListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		downloadListener.activity.openAd(downloadListener.directInstall, downloadListener.appInfo);
		dialog.dismiss();
	}

	private final GatherAppDownloadClickListener downloadListener;
}
