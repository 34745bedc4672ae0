/*
 * Ties the video view's player to its drawing surface. Creating the surface opens the video,
 * destroying it releases the player, and a size change may start playback.
 */
package com.allavel.videoplayer;

import android.view.SurfaceHolder;


class VideoViewSurfaceCallback implements SurfaceHolder.Callback{

	final VideoView view;
	
	VideoViewSurfaceCallback(VideoView view) {
		this.view = view;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		view.surfaceWidth = w;
		view.surfaceHeight = h;
        boolean isValidState =  view.isPrepared;
        boolean hasValidSize = (view.videoWidth == w && view.videoHeight == h);
        // Playback starts here only once the view is prepared and the surface matches the video
        // size, for example a 1280x720 surface for a 1280x720 video.
        if (view.mediaPlayer != null && isValidState && hasValidSize) {
            if (view.seekWhenPrepared!=0) {
            	view.mediaPlayer.seekTo(view.seekWhenPrepared);
                view.seekWhenPrepared = 0;
            }
            view.mediaPlayer.start();
            if (view.mediaController != null) {
            	view.mediaController.show();
            }
        }
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		view.surfaceHolder = holder;
        view.openVideo();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
        view.surfaceHolder = null;
        if (view.mediaController != null) view.mediaController.hide();
        if (view.mediaPlayer != null) {
        	view.mediaPlayer.reset();
        	view.mediaPlayer.release();
        	// Nulling the player after release makes the null check in surfaceChanged skip it
        	// until a new player is opened.
        	view.mediaPlayer = null;
        }
	}
}
