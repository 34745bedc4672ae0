/*
 * Closes a choice dialog and plays the chapter the user picked, passing the chosen item's position
 * straight to playChapter as the chapter index.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

import com.allavel.common.AppLog;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

	final VideoPlayerActivity activity;
	DismissDialogClickListener(VideoPlayerActivity vpActivity) {
		this.activity = vpActivity;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {

    	AppLog.logDebug("DIALOG", "DISMISS");

        dialog.dismiss();
        activity.playChapter(which);
    }
}
