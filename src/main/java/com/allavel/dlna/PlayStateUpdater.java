/*
 * Reads whether the player is playing on the calling thread, then posts a PlayButtonUpdater with
 * that value to the UI thread; the controller's context must be an Activity, or the cast throws.
 */
package com.allavel.dlna;

import android.app.Activity;
import android.widget.ImageButton;

class PlayStateUpdater implements Runnable {
	final DlnaMediaController controller;
	final ImageButton playButton;
	
	PlayStateUpdater(DlnaMediaController controller, ImageButton playButton) { 
		this.controller = controller;  
		this.playButton = playButton;
	}

	@Override
	public void run() {
		final boolean playing =  controller.mediaPlayer.isPlaying();
		
		((Activity) controller.context).runOnUiThread(new PlayButtonUpdater(this, playing));	       
	}
	
}
