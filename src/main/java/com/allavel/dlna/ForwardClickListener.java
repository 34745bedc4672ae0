/*
 * Skips playback ahead by 15 seconds, refreshes the progress bar, sets a waiting status and keeps
 * the controls visible.
 */
package com.allavel.dlna;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
	final DlnaMediaController controller;
	
	ForwardClickListener(DlnaMediaController controller) { this.controller = controller; }
	
	@Override
	public void onClick(View v) {
        int pos = controller.mediaPlayer.getCurrentPosition();
        //fast forward 15 seconds
        pos += 15000;
        // Positions are in milliseconds, so a current position of 60000 seeks to 75000.
        controller.mediaPlayer.seekTo(pos);
        controller.updateProgress();
        controller.statusView.setText("等待中");
        controller.show(0); // show until hide is called
	}
}
