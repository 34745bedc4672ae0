/*
 * Applies sampled playback values to the controller's progress bar and time labels on the UI
 * thread, skipping any widget that is null.
 */
package com.allavel.dlna;

class ProgressUpdateRunnable implements Runnable {
	final PositionUpdater parent;
	final int duration;
	final int position;
	final int buffered;
	
	ProgressUpdateRunnable(PositionUpdater parent, int duration, int position, int buffered) {
		this.parent = parent;
		this.duration = duration;
		this.position = position;
		this.buffered = buffered;
	}

	@Override
	public void run() {
        if (parent.controller.progressBar != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                parent.controller.progressBar.setProgress( (int) pos);
                // Buffer percentage 0–100 is scaled by 10 to the same range, so 45 percent becomes
                // 450.
                parent.controller.progressBar.setSecondaryProgress(buffered * 10);
            } else {
                // Without a positive duration there is nothing to divide by, so both bars reset to
                // 0.
                parent.controller.progressBar.setProgress(0);
                parent.controller.progressBar.setSecondaryProgress(0);
            }
        }

        if (parent.controller.durationView != null)
            parent.controller.durationView.setText(parent.controller.formatTime(duration));
        if (parent.controller.currentTimeView != null)
            parent.controller.currentTimeView.setText(parent.controller.formatTime(position));
	}
}
