/*
 * Click listener that tells the controller's player to go back to the previous playlist item.
 */
package com.allavel.dlna;

import android.view.View;

class PreviousClickListener implements View.OnClickListener {
	final DlnaMediaController controller;
	
	PreviousClickListener(DlnaMediaController controller) { this.controller = controller; }
	
	public void onClick(View v) {
		controller.mediaPlayer.previous();
	}
	
}
