/*
 * Tracks video size changes by reading the new width and height from the player into the video
 * view. It then notifies the view's full-screen listener so it can react.
 */
package com.allavel.videoplayer;

import android.media.MediaPlayer;

import com.allavel.common.AppLog;

class VideoViewSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener{

	final VideoView view;
	
	VideoViewSizeChangedListener(VideoView view) {
		this.view = view;
	}
	
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The size is read back from mp instead of taken from the width and height arguments,
        // which are only logged.
        view.videoWidth = mp.getVideoWidth();
        view.videoHeight = mp.getVideoHeight();
        
        AppLog.logVerbose(view.logTag, "onVideoSizeChanged mVideoWidth:" + view.videoWidth + ", mVideoHeight:" + view.videoHeight);
        AppLog.logVerbose(view.logTag, "onVideoSizeChanged width:" + width + ", height:" + height);
        
        if(view.fullScreenListener != null)
        	view.fullScreenListener.onFullScreenChange();
        
        if (view.videoWidth != 0 && view.videoHeight != 0) {
        }
    }
}
