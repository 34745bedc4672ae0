package com.allavel.videoplayer;

import android.content.pm.ActivityInfo;


/**
 * Reapplies the current screen mode whenever VideoView reports a size change; it never toggles the
 * mode.
 */
class HardFullScreenChangeListener implements VideoView.FullScreenChangeListener{

	final HardVideoPlayerActivity activity;
	HardFullScreenChangeListener(HardVideoPlayerActivity vpActivity) {
		this.activity = vpActivity;
	}
	
	@Override
	public void onFullScreenChange() {
		if (activity.fullScreen) {
			activity.setScreenMode(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			activity.setScreenMode(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
}
