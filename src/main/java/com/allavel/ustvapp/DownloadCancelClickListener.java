/*
 * Cancel button of the download dialog. It sets the downloadFlags entry for
 * activity.dialogThreadId to false, logs that id, and closes the dialog.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

import com.allavel.common.AppLog;

class DownloadCancelClickListener implements DialogInterface.OnClickListener {
	final MovieEpisodeActivity activity;
	
	DownloadCancelClickListener(MovieEpisodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.downloadFlags.put(activity.dialogThreadId, false);
		AppLog.logVerbose("MovieEpisodeActivity", "downloadThreadID = " + activity.dialogThreadId);		
		dialog.cancel();
	}
}
