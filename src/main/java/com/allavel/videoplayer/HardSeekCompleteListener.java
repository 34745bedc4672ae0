package com.allavel.videoplayer;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;

import com.allavel.AppResources;


/**
 * After a seek, restarts progress updates and shows the middle loading view.
 */
class HardSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener{

	final HardVideoPlayerActivity activity;
	HardSeekCompleteListener(HardVideoPlayerActivity vpActivity) {
		this.activity = vpActivity;
	}
	
	@Override
	public void onSeekComplete(MediaPlayer arg0) {
		// The progress message is sent only if none is pending, so two update loops never run at once.
		if (!activity.controlHandler.hasMessages(HardVideoPlayerActivity.MSG_PROGRESS)) {
			activity.controlHandler.sendEmptyMessage(HardVideoPlayerActivity.MSG_PROGRESS);
		}
		LinearLayout progressLayout = (LinearLayout)activity.findViewById(AppResources.IdResources.loading_progress_middle);
		if(progressLayout != null) 
			progressLayout.setVisibility(View.VISIBLE);
		activity.hideController();
	}

}
