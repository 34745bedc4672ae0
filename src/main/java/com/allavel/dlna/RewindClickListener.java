/*
 * Moves playback back by 5 seconds, refreshes progress, sets a waiting status and keeps the
 * controls visible.
 */
package com.allavel.dlna;

import android.view.View;

class RewindClickListener implements View.OnClickListener {
	final DlnaMediaController controller;
	
	RewindClickListener(DlnaMediaController controller) { this.controller = controller; }
	
	@Override
	public void onClick(View v) {
		int pos = controller.mediaPlayer.getCurrentPosition();
        //tail back 5 seconds
        pos -= 5000;
        // Near the start the target can go below zero: 3000 becomes -2000 and is passed to seekTo
        // as is.
        controller.mediaPlayer.seekTo(pos);
        controller.updateProgress();
        controller.statusView.setText("等待中");
        controller.show(0); // show until hide is called
	}
}
