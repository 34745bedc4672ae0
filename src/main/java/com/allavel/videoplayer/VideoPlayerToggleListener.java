/*
 * Reacts to the video view's full-screen change by applying the full-screen scale when the
 * activity's fullScreen flag is set, and the original scale otherwise.
 */
package com.allavel.videoplayer;

class VideoPlayerToggleListener implements VideoView.FullScreenChangeListener {
	final VideoPlayerActivity activity;
	VideoPlayerToggleListener(final VideoPlayerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onFullScreenChange() {
		if (activity.fullScreen) {
			activity.setScreenScale(activity.SCALE_FULL_SCREEN);
		} else {
			activity.setScreenScale(activity.SCALE_ORIGINAL);
		}		
	}
}
