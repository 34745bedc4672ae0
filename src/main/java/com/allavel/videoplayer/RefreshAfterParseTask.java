/*
 * UI-thread step posted by ParseVideoTask that refreshes the activity's playlist display first and
 * then its controls.
 */
package com.allavel.videoplayer;

class RefreshAfterParseTask implements Runnable {
	final ParseVideoTask owner;
	
	RefreshAfterParseTask(ParseVideoTask task) {
		owner = task;
	}
	
	@Override
	public void run() {
		owner.activity.refreshPlayList();
		owner.activity.refreshControls();
	}
}
