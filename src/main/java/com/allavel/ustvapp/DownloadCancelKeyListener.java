/*
 * Does the same cancel as DownloadCancelClickListener, but on the back key while the download
 * dialog is showing.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.allavel.common.AppLog;

class DownloadCancelKeyListener implements DialogInterface.OnKeyListener {
	final MovieEpisodeActivity activity;
	DownloadCancelKeyListener(MovieEpisodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// onKey fires for both the down and the up event, so this can run twice; putting false
		// again has the same effect.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.downloadFlags.put(activity.dialogThreadId, false);
			AppLog.logVerbose("MovieEpisodeActivity", "downloadThreadID = " + activity.dialogThreadId);		
			dialog.cancel();
		}
		// Returning false leaves the key event unconsumed, so the dialog's default handling still
		// runs.
		return false;
	}
}
