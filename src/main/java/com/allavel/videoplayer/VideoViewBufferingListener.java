/*
 * Stores each buffering percentage MediaPlayer reports into the video view's bufferPercentage
 * field, after logging it.
 */
package com.allavel.videoplayer;

import android.media.MediaPlayer;

import com.allavel.common.AppLog;

class VideoViewBufferingListener implements MediaPlayer.OnBufferingUpdateListener{

	final VideoView view;
	
	VideoViewBufferingListener(VideoView view) {
		this.view = view;
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
        AppLog.logVerbose(view.logTag, "reported percentage:" + percent);
        view.bufferPercentage = percent;
    }
}
