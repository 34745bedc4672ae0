/*
 * UI-thread step after a drag seek: shows the target time in the current-time label if one exists
 * and sets the status to a waiting label.
 */
package com.allavel.dlna;

class SeekLabelRunnable implements Runnable {
	final SeekRunnable parent;
	final long position;
	
	SeekLabelRunnable(SeekRunnable parent, long position) {
		this.parent = parent;
		this.position = position;
	}
	
	@Override
	public void run() {
		if (parent.parent.controller.currentTimeView != null)
			parent.parent.controller.currentTimeView.setText(parent.parent.controller.formatTime( (int) position));
		parent.parent.controller.statusView.setText("等待中");
	}
}
