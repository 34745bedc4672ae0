/*
 * Handles the replay button of the hardware error dialog by reloading the video at the activity's
 * stored playPosition.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

class ReplayDialogClickListener implements DialogInterface.OnClickListener{

	final HardErrorListener listener;
	ReplayDialogClickListener(HardErrorListener hardErrorListener) {
		this.listener = hardErrorListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.activity.loadVideo(listener.activity.playPosition);
	}
	
}
