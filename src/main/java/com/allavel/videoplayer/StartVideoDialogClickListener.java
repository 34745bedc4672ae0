/*
 * Starts the activity's video view whichever dialog button is pressed.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

class StartVideoDialogClickListener implements DialogInterface.OnClickListener {

	final VideoPlayerActivity activity;
	StartVideoDialogClickListener(VideoPlayerActivity vpActivity) {
		this.activity = vpActivity;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	activity.videoView.start();
	}

}
