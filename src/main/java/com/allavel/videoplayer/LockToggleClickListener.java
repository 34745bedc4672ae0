package com.allavel.videoplayer;

import android.view.View;
import android.widget.ImageView;

import com.allavel.AppResources;

/**
 * Unlocking shows the controller and schedules the hide, while locking hides it.
 * showLockButton(true) runs in both cases after isLocked changes.
 */
class LockToggleClickListener implements View.OnClickListener {
	private final com.allavel.videoplayer.SoftVideoPlayerActivity activity;
	private final ImageView lockImageView;

	LockToggleClickListener(com.allavel.videoplayer.SoftVideoPlayerActivity activity,
			ImageView lockImageView) {
		this.activity = activity;
		this.lockImageView = lockImageView;
	}
	
	@Override
	public void onClick(View view) {
		if (activity.isLocked) {
			lockImageView.setImageResource(AppResources.DrawableResources.unlocked);
			activity.isLocked = false;
			activity.showController();
			activity.scheduleControllerHide();
		} else {
			lockImageView.setImageResource(AppResources.DrawableResources.locked);
			activity.isLocked = true;
			activity.hideController();
		}
		SoftVideoPlayerActivity.showLockButton(activity, true);
	}
	
}
