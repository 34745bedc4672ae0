/*
 * Handles the Back key on the download dialog like the cancel button: it clears the running flag
 * for AppUpdater.downloadThreadId and cancels the dialog.
 */
package com.allavel.common;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DownloadCancelKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppUpdater.downloadRunning.put(AppUpdater.downloadThreadId, false);
            AppLog.logVerbose(AppUpdater.logTag, "downloadThreadID = " + AppUpdater.downloadThreadId);
            dialog.cancel();
        }
        // Returns false even after handling Back, so the key event is not reported as consumed.
        return false;
    }
}
