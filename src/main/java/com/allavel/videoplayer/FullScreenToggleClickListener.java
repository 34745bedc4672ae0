package com.allavel.videoplayer;

import android.view.View;

import com.allavel.AppResources;
import com.allavel.common.AppLog;

/**
 * Toggles between the full-screen and original scales.
 */
class FullScreenToggleClickListener implements View.OnClickListener{

	final VideoPlayerActivity activity;
	FullScreenToggleClickListener(VideoPlayerActivity vpActivity) {
		this.activity = vpActivity;
	}
	
	@Override
	public void onClick(View v) {
		// Nothing happens unless the video view is in the current layout.
		VideoView videoView = (VideoView) activity.findViewById(AppResources.IdResources.VideoView01);
		
		// The scale chosen is the opposite of the current fullScreen flag; setScreenScale
		// applies the change.
		if (activity.fullScreen) {
			if (videoView != null) {
				AppLog.logVerbose(activity.logTag, "changing isFullScreen to false");
				activity.setScreenScale(activity.SCALE_ORIGINAL);
			}
		} else {
			if (videoView != null) {
				AppLog.logVerbose(activity.logTag, "changing isFullScreen to true");
				activity.setScreenScale(activity.SCALE_FULL_SCREEN);
			}			
		}
	}
}
