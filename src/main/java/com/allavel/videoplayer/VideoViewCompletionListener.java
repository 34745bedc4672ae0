/*
 * When playback completes, hides the video view's media controller if there is one. It then
 * forwards the event to the view's own completion listener, passing the view's media player
 * instead of the callback argument.
 */
package com.allavel.videoplayer;

import android.media.MediaPlayer;

import com.allavel.common.AppLog;

class VideoViewCompletionListener implements MediaPlayer.OnCompletionListener{

	final VideoView view;
	
	VideoViewCompletionListener(VideoView view) {
		this.view = view;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
        AppLog.logDebug(view.logTag, "OnCompletion ");
        if (view.mediaController != null) {
        	view.mediaController.hide();
        }
        if (view.completionListener!=null) {
        	view.completionListener.onCompletion(view.mediaPlayer);
        }
    }
}
