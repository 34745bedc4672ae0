/*
 * Intercepts MediaPlayer errors for the video view. It logs both codes, hides the media controller
 * and offers the error to the view's own error listener.
 */
package com.allavel.videoplayer;

import android.media.MediaPlayer;

import com.allavel.common.AppLog;

class VideoViewErrorListener implements MediaPlayer.OnErrorListener{

	final VideoView view;
	
	VideoViewErrorListener(VideoView view) {
		this.view = view;
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
        AppLog.logDebug(view.logTag, "Error: " + framework_err + ","+impl_err);
        
        if (view.mediaController != null) {
        	view.mediaController.hide();
        }

       if (view.errorListener == null || !view.errorListener.onError(view.mediaPlayer, framework_err, impl_err)) {
        	if (view.getWindowToken() != null) {
        		view.context.getResources();
             }
        }
        // Always returns true, so MediaPlayer treats the error as handled and does not go on to
        // call its completion listener.
        return true;
    }
}
