/*
 * Samples the player's position, duration and buffer percentage on the calling thread, then posts
 * them together to the UI thread as a ProgressUpdateRunnable to update the widgets.
 */
package com.allavel.dlna;

import android.app.Activity;

class PositionUpdater implements Runnable {
	final DlnaMediaController controller;
	
	PositionUpdater(DlnaMediaController controller) { this.controller = controller; }
	
	@Override
	public void run() {
        final int position = controller.mediaPlayer.getCurrentPosition();
        final int duration = controller.mediaPlayer.getDuration();
        final int percent = controller.mediaPlayer.getBufferPercentage();	    
        
	    ((Activity) controller.context).runOnUiThread(new ProgressUpdateRunnable(this, duration, position, percent));
	}
}
