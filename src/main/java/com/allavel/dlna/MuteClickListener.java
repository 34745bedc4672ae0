/*
 * Toggles mute: pendingFlag marks the muted state and controller.position holds the volume to
 * restore.
 */
package com.allavel.dlna;

import android.view.View;
import android.widget.ImageView;

import com.allavel.AppResources.DrawableResources;

class MuteClickListener implements View.OnClickListener {
	final DlnaMediaController controller;
	
	MuteClickListener(DlnaMediaController controller) { this.controller = controller; }
	
	public void onClick(View v) {
		// When muted, this restores the saved volume and moves the volume bar back to it;
		// otherwise it sets volume 0 and leaves the saved value untouched.
		if (controller.pendingFlag) {
			controller.mediaPlayer.setVolume(controller.position);
			controller.pendingFlag = false;
			((ImageView) v).setImageResource(DrawableResources.dlna_soundon);
			controller.volumeProgress.setProgress(controller.position);
		} else {
			controller.mediaPlayer.setVolume(0);
			controller.pendingFlag = true;
			((ImageView) v).setImageResource(DrawableResources.dlna_soundoff);
		}
	}		
}
