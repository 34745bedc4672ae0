/*
 * Completes preparation of the Vitamio view. It records the size and aspect ratio, applies any
 * pending seek and sets the layout. It starts playback when the target state is 3 and the surface
 * already matches the video size.
 */
package com.allavel.videoplayer;

import io.vov.vitamio.MediaPlayer;

class VitamioPreparedListener implements MediaPlayer.OnPreparedListener{

	final VitamioVideoView view;
	
	VitamioPreparedListener(VitamioVideoView vpView) {
		this.view = vpView;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
        // The state is set to 2 before the outer listener runs; the target state stays what the
        // caller asked for.
        view.isPrepared = true;
        view.currentState = 2;
        if (view.onPreparedListener != null)
            view.onPreparedListener.onPrepared(view.mediaPlayer);
        if (view.mediaController != null)
        	view.mediaController.setEnabled(true);
        view.videoWidth = mp.getVideoWidth();
        view.videoHeight = mp.getVideoHeight();
        view.videoAspectRatio = mp.getVideoAspectRatio();

        // The pending seek is kept in a local variable, and the paused-controller check further
        // down uses it.
        int seekToPosition = view.seekWhenPrepared;
        if (seekToPosition != 0) {
        	view.seekTo(seekToPosition);
        }
        if (view.videoWidth != 0 && view.videoHeight != 0) 
        {
        	view.setVideoLayout(view.layoutMode, view.aspectMode);
            // In this branch, playback starts only when the surface size equals the video size,
            // for example 640x360 for a 640x360 video. Otherwise surfaceChanged starts it once the
            // sizes match.
            if (view.surfaceWidth == view.videoWidth && view.surfaceHeight == view.videoHeight) {
                if (view.targetState  == 3) {
                	view.start();
                    if (view.mediaController != null) {
                    	view.mediaController.show();
                    }
                } else if (!view.isPlaying() &&
                           (seekToPosition != 0 || view.getCurrentPosition() > 0)) {
                    if (view.mediaController != null) {
                    	view.mediaController.show(0);
                    }
                }
            }
        } else {
            if (view.targetState == 3) {
            	view.start();
            }
        }
    }
}
