/*
 * Samples the player's playing state off the UI thread and hands it to a PlayToggleRunnable on the
 * activity's UI thread, which flips playback.
 */
package com.allavel.dlna;

import android.app.Activity;

class PlayingCheckRunnable implements Runnable {
	final DlnaMediaController controller;
	
	PlayingCheckRunnable(DlnaMediaController controller) { 
		this.controller = controller;  
	}

	@Override
	public void run() {
		final boolean playing =  controller.mediaPlayer.isPlaying();
		
		((Activity) controller.context).runOnUiThread(new PlayToggleRunnable(this, playing));	       
	}
	
}
