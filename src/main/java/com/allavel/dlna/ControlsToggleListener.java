/*
 * Click listener that refreshes the controller's status and then shows the controls with timeout
 * 0, so they stay until hidden.
 */
package com.allavel.dlna;

import android.view.View;

class ControlsToggleListener implements View.OnClickListener {
	final DlnaMediaController controller;
	
	ControlsToggleListener(DlnaMediaController controller) { this.controller = controller; }
	
	public void onClick(View v) {
        controller.refreshStatus();
		controller.show(0);
	}		
}
