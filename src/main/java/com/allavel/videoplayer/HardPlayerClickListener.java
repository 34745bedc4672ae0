package com.allavel.videoplayer;

import android.view.View;

/**
 * Moves forward and starts the progress loop only if the progress message is not already queued, so it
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
		if (!activity.controlHandler.hasMessages(HardVideoPlayerActivity.MSG_PROGRESS)) {
			activity.controlHandler.sendEmptyMessage(HardVideoPlayerActivity.MSG_PROGRESS);
		}
		activity.hideController();
	}

}
