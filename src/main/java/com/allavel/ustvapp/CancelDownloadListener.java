/*
 * Dialog button listener that sets the flag for activity.downloadThreadId to false, logs that
 * thread id and cancels the dialog.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

import com.allavel.common.AppLog;

class CancelDownloadListener implements DialogInterface.OnClickListener {
	
	final GatherViewPagerActivity activity;
	
	CancelDownloadListener(GatherViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.downloadFlags.put(activity.downloadThreadId,false);
		AppLog.logVerbose("GatherViewPagerActivity", "downloadThreadID = "+
				activity.downloadThreadId);
		dialog.cancel();
	}
	
		
}
