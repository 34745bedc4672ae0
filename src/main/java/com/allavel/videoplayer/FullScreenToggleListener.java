/*
 * Click handler that flips the screen mode: when the activity reports fullscreen it calls
 * setScreenMode(1), otherwise setScreenMode(0).
 */
package com.allavel.videoplayer;

import android.util.Log;
import android.view.View;

import com.allavel.AppResources.IdResources;

class FullScreenToggleListener implements View.OnClickListener {
	final KanbaVideoPlayerActivity activity;
	
	FullScreenToggleListener(KanbaVideoPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		final VitamioVideoView videoView = (VitamioVideoView) activity.findViewById(IdResources.VideoView01);
		// The mode changes only when the VideoView01 view is found in the layout; otherwise the
		// click does nothing.
		if (activity.fullscreen) {
			if (videoView != null) {
				Log.v(activity.logTag, "changing isFullScreen to false");
				
				activity.setScreenMode(1);
				
			}
		} else {
			if (videoView != null) {
				Log.v(activity.logTag, "changing isFullScreen to true");
				
				activity.setScreenMode(0);
				
			}
		}		
	}

}
