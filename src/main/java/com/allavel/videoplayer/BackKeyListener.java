/*
 * Handles the Back key: if the activity's controller popup is showing, it calls the activity's
 * hideController.
 */
package com.allavel.videoplayer;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener{
	final KanbaVideoPlayerActivity activity;
	
	BackKeyListener(KanbaVideoPlayerActivity ref){
		activity = ref;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && activity.controllerPopup != null && activity.controllerPopup.isShowing()) {
			activity.hideController(); 
		} 
		// Returning false leaves the Back event unconsumed, so the default Back handling still
		// runs after the controller is hidden.
		return false;
	}

}
