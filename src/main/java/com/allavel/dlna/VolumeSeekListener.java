/*
 * Volume bar listener: user drags set the controller's busy flag, and on release the bar value
 * becomes the volume, or mutes the player when the value is zero.
 */
package com.allavel.dlna;

import android.widget.SeekBar;

import com.allavel.AppResources.DrawableResources;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final DlnaMediaController controller;	
	
	VolumeSeekListener(DlnaMediaController controller) { this.controller = controller; }
	
	public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        if (!fromUser) {
            // We're not interested in programmatically generated changes to
            // the progress bar's position.
            return;
        }
        
        controller.busy = true;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        controller.busy = false;
        
        int progress = seekBar.getProgress();
        
        // A non-zero value is saved as the restore volume and unmutes. A value of 0 sets
        // pendingFlag, the mute marker shared with MuteClickListener, and keeps the old saved
        // volume. Releasing at 40 sets volume 40; releasing at 0 mutes, and a later unmute
        // restores the previous value.
        if (progress != 0) {        	
        	controller.position = progress;        	
        	controller.pendingFlag = false;
        } else {
        	controller.pendingFlag = true;
        }
        
        // Applies the outcome to the player and switches the icon, so the icon matches the volume
        // sent.
        if (!controller.pendingFlag) {
        	controller.mediaPlayer.setVolume(controller.position);
        	controller.volumeIcon.setImageResource(DrawableResources.dlna_soundon);
        } else {
        	controller.mediaPlayer.setVolume(0);
        	controller.volumeIcon.setImageResource(DrawableResources.dlna_soundoff);
        }
    }
}
