/*
 * Seek bar listener for playback. User drags set the controller's seeking flag and start a
 * SeekRunnable for each change. Touch start fetches the duration into the shared position field.
 * Release clears seeking and refreshes progress, pause button and controls.
 */
package com.allavel.dlna;

import android.widget.SeekBar;

class SeekListener implements SeekBar.OnSeekBarChangeListener {
	final DlnaMediaController controller;
	long position;
	
	SeekListener(DlnaMediaController controller) { this.controller = controller; }
	
	@Override
	public void onProgressChanged(SeekBar bar, int progress, 
			boolean frombackground) {
		if (!frombackground) return ;
		controller.seeking = true;
		Thread thread = new Thread(new SeekRunnable(this, progress));									
		thread.start();
	}
	
	@Override
    public void onStartTrackingTouch(SeekBar bar) {
        Thread thread2 = new PositionFetchThread(this);
        thread2.start();
    }
	 
	 @Override
     public void onStopTrackingTouch(SeekBar bar) {
         controller.seeking = false;
         controller.updateProgress();
         controller.updatePauseButton();
         controller.show(0);
     }	
}
