/*
 * Keeps the hardware player's screen mode in step with its fullScreen flag each time the video
 * view reports a full-screen change.
 */
package com.allavel.videoplayer;



class HardFullScreenChangeListener implements VideoView.FullScreenChangeListener{

	final HardVideoPlayerActivity activity;
	HardFullScreenChangeListener(HardVideoPlayerActivity vpActivity) {
		this.activity = vpActivity;
	}
	
	@Override
	public void onFullScreenChange() {
		if (activity.fullScreen) {
			activity.setScreenMode(HardVideoPlayerActivity.MODE_FULLSCREEN);
		} else {
			activity.setScreenMode(HardVideoPlayerActivity.MODE_RESTORESCREEN);
		}
	}
	
}
