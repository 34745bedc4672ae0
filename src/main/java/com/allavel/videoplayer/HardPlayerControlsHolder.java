package com.allavel.videoplayer;

import android.os.MessageQueue;
import android.view.Gravity;
import android.view.View;

/**
 * Shows the hardware player's popups once the screen has been laid out: the controller and the
 * header, and the first-run guide while it has not been dismissed.
 */
class HardPlayerControlsHolder implements MessageQueue.IdleHandler {
	final HardVideoPlayerActivity activity;

	HardPlayerControlsHolder(HardVideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean queueIdle() {
		if (activity.controllerPopup != null && activity.videoView.isShown()) {
			activity.controllerPopup.showAtLocation(activity.videoView, Gravity.BOTTOM, 0, 0);
			activity.controllerPopup.update(0, 0, 0, 0, true);
			if (!activity.isOnline) {
				activity.showController();
			}
		}
		if (activity.headerPopup != null && activity.videoView.isShown()) {
			activity.headerPopup.showAtLocation(activity.videoView, Gravity.TOP, 0, 0);
			activity.showHeader();
		}
		if (activity.jcPopup != null) {
			activity.jcPopup.showAtLocation(activity.videoView, Gravity.CENTER, 0, 0);
			activity.jcView.setVisibility(View.VISIBLE);
			activity.jcView.setOnClickListener(new HardResumePopupClickListener(this));
		}
		activity.scheduleControllerHide();
		return false;
	}
}
