/*
 * Once the player is prepared, hides the progress bar in the head view and reapplies the scale
 * that matches the activity's fullScreen flag.
 */
package com.allavel.videoplayer;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ProgressBar;

import com.allavel.AppResources;

class ActivityPreparedListener implements MediaPlayer.OnPreparedListener{

	final VideoPlayerActivity activity;
	ActivityPreparedListener(VideoPlayerActivity vpActivity) {
		this.activity = vpActivity;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		ProgressBar progressBar = (ProgressBar)activity.headView.findViewById(AppResources.IdResources.loading_progress);
		if(progressBar != null) progressBar.setVisibility(View.GONE);
		if (activity.fullScreen) {
			activity.setScreenScale(activity.SCALE_FULL_SCREEN);
		} else {
			activity.setScreenScale(activity.SCALE_ORIGINAL);
		}
		
        if ("true".equals(activity.getString(AppResources.StringResources.autohide_videoplayer_head)) ||
        		"true".equals(activity.getString(AppResources.StringResources.isDlnaSupported))) {
        	// Any pending message 0 is cleared before a new one is queued, so only one delayed
        	// message is waiting and each prepare restarts the 5000 ms countdown.
        	activity.handler.removeMessages(0);
        	activity.handler.sendEmptyMessageDelayed(0, 5000L);
        }
	}

}
