/*
 * Converts a seek bar value on the 0–1000 scale to milliseconds, seeks there off the UI thread,
 * then updates the label on the UI thread.
 */
package com.allavel.dlna;

import android.app.Activity;

class SeekRunnable implements Runnable {
	final SeekListener parent;
	final int progress;
	
	SeekRunnable(SeekListener parent, int progress) {
		this.parent = parent;
		this.progress = progress;
	}
	
	@Override
	public void run() {
		parent.position = parent.controller.mediaPlayer.getDuration();
		// Duration 200000 with progress 250 gives 200000*250/1000 = 50000 ms; the multiply is done
		// in long.
		long newposition = (parent.position * progress) / 1000L;
		parent.controller.mediaPlayer.seekTo( (int) newposition);			
		((Activity) parent.controller.context).runOnUiThread(new SeekLabelRunnable(this, newposition));
	}
}
