/*
 * Click listener that asks the controller to sync its playback state with the player.
 */
package com.allavel.dlna;

import android.view.View;

class ModeClickListener implements View.OnClickListener {
	final DlnaMediaController controller;
	
	ModeClickListener(DlnaMediaController controller) { this.controller = controller; }
	
	public void onClick(View v) {
		controller.syncPlaybackState();
	}		
}
