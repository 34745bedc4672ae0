/*
 * Click listener that tells the controller's player to advance to the next playlist item.
 */
package com.allavel.dlna;

import android.view.View;

class NextClickListener implements View.OnClickListener {
	final DlnaMediaController controller;
	
	NextClickListener(DlnaMediaController controller) { this.controller = controller; }
	
	public void onClick(View v) {
		controller.mediaPlayer.next();
	}		
}
