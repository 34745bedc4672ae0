/*
 * Cancels the download from a button: it stores false for AppUpdater.downloadThreadId in
 * downloadRunning, logs that id and cancels the dialog.
 */
package com.allavel.common;

import android.content.DialogInterface;

final class DownloadCancelClickListener implements DialogInterface.OnClickListener {
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        
        AppUpdater.downloadRunning.put(AppUpdater.downloadThreadId, false);
        AppLog.logVerbose(AppUpdater.logTag, "downloadThreadID = " + AppUpdater.downloadThreadId);
        dialog.cancel();
    }
}
