package com.allavel.videoplayer;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.allavel.AppResources;
import com.allavel.common.AppLog;

/**
 * Toggles between portrait and landscape modes.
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
		
		// The orientation chosen is the opposite of the current fullScreen flag; setScreenScale
		// applies the change.
		if (activity.fullScreen) {
			if (videoView != null) {
				AppLog.logVerbose(activity.logTag, "changing isFullScreen to false");
				activity.setScreenScale(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else {
			if (videoView != null) {
				AppLog.logVerbose(activity.logTag, "changing isFullScreen to true");
				activity.setScreenScale(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}			
		}
	}
}
