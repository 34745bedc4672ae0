package com.allavel.videoplayer;

import android.view.View;

/**
 * Moves forward and starts the progress loop only if message 0 is not already queued, so it
 * never runs twice. Then it hides the controller.
 */
class HardPlayerClickListener implements View.OnClickListener {
	final HardVideoPlayerActivity activity;
	
	HardPlayerClickListener(HardVideoPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.videoView.forward();
		if (!activity.controlHandler.hasMessages(0)) {
			activity.controlHandler.sendEmptyMessage(0);
		}
		activity.hideController();
	}

}
