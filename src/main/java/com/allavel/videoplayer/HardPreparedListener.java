/*
 * Finishes setup once the hardware player is prepared. It applies the screen mode for the
 * fullScreen flag, sizes the seek bar and the duration label from the video length, and starts
 * playback when autoPlay is set.
 */
package com.allavel.videoplayer;

import android.media.MediaPlayer;
import android.util.Log;

import com.allavel.AppResources;

class HardPreparedListener implements MediaPlayer.OnPreparedListener{

	final HardVideoPlayerActivity activity;
	HardPreparedListener(HardVideoPlayerActivity vpActivity) {
		this.activity = vpActivity;
	}
	
	@Override
	public void onPrepared(MediaPlayer arg0) {
		if (activity.fullScreen) {
			activity.setScreenMode(HardVideoPlayerActivity.MODE_FULLSCREEN);
		} else {
			activity.setScreenMode(HardVideoPlayerActivity.MODE_RESTORESCREEN);
		}
		
		if (activity.showOnPrepare) {
			activity.showController();
		}
		
		int duration = activity.videoView.getDuration();
		Log.d("onPrepared", "" + duration);
		activity.seekBar.setMax(duration);
		int totalSeconds, minutes, hours;
        // Splits the duration in milliseconds into hours, minutes and seconds. For example,
        // 3725000 ms gives 3725 s and 62 minutes, which becomes 1 hour, 2 minutes and 5 seconds,
        // shown as 01:02:05.
        totalSeconds = duration / 1000;
        minutes = totalSeconds / 60;
        hours = minutes / 60;
        int seconds = totalSeconds % 60;
        minutes = minutes % 60;
        activity.durationText.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
		
		if (activity.savedState == null) {
			if (activity.autoPlay) {
				activity.videoView.start();
				activity.playing = true;
				activity.playButton.setImageResource(AppResources.DrawableResources.vtmplayer_stop);

				activity.hideController();
				activity.controlHandler.sendEmptyMessage(HardVideoPlayerActivity.MSG_PROGRESS);
			}
		} else {
			// When there is saved state, playback resumes through the play button's own click
			// handler instead of starting the view directly.
			if (activity.autoPlay) {
				activity.playButton.performClick();				
			}
		}
	}

}
