/*
 * Ties the Vitamio view's player to its surface. Creating the surface either reattaches and
 * resumes a player kept in state 6 or opens the video anew. A size change that matches the video
 * starts playback. Destroying the surface releases the player unless it is in state 6.
 */
package com.allavel.videoplayer;

import android.view.SurfaceHolder;

class VitamioSurfaceCallback implements SurfaceHolder.Callback{

	final VitamioVideoView view;
	
	VitamioSurfaceCallback(VitamioVideoView view) {
		this.view = view;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		view.surfaceWidth = w;
		view.surfaceHeight = h;
        // Playback starts here only when the target state is 3, a player exists and the surface
        // size equals the video size.
        boolean isValidState =  (view.targetState == 3);
        boolean hasValidSize = view.videoWidth == w && view.videoHeight == h;
        if (view.mediaPlayer != null && isValidState && hasValidSize) {
            if (view.seekWhenPrepared != 0) {
            	view.seekTo(view.seekWhenPrepared);
            }
            view.start();
			if (view.mediaController != null) {
				if (view.mediaController.isShowing()) {
					view.mediaController.hide();
				}
				view.mediaController.show();
			}
        }
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		view.surfaceHolder = holder;
        // Reuse needs all three conditions: an existing player, current state 6 and target state
        // 7. Any other case opens the video from scratch.
        if (view.mediaPlayer != null && view.currentState == 6 && view.targetState == 7) {
            view.mediaPlayer.setDisplay(view.surfaceHolder);
            view.resumePlayback();
        } else {
        	view.openVideo();
        }
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
        view.surfaceHolder = null;
        if (view.mediaController != null) view.mediaController.hide();
        // A player in state 6 is kept alive across surface loss, which lets surfaceCreated
        // reattach it.
        if (view.currentState != 6) {
        	view.releaseMediaPlayer(true);
        }
	}
}
