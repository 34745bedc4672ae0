/*
 * Completes preparation for the video view. It marks the view prepared, notifies the outer
 * listener, enables the controller and stores the video size. It then applies any pending seek and
 * start request.
 */
package com.allavel.videoplayer;

import android.media.MediaPlayer;

import com.allavel.common.AppLog;

class VideoViewPreparedListener implements MediaPlayer.OnPreparedListener{

	final VideoView view;
	
	VideoViewPreparedListener(VideoView view) {
		this.view = view;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
        // The prepared flag is set before the outer listener runs, so code called from that
        // listener already sees the view as prepared.
        view.isPrepared = true;
        
        if (view.preparedListener != null) {
        	view.preparedListener.onPrepared(view.mediaPlayer);
        }
        if (view.mediaController != null) {
            view.mediaController.setEnabled(true);
        }
        view.videoWidth = mp.getVideoWidth();
        view.videoHeight = mp.getVideoHeight();

        AppLog.logVerbose(view.logTag, "mSeekWhenPrepared: " + view.seekWhenPrepared + ", mStartWhenPrepared: " + view.startWhenPrepared);
        AppLog.logVerbose(view.logTag, "mVideoWidth: " + view.videoWidth + ", mVideoHeight: " + view.videoHeight );
        AppLog.logVerbose(view.logTag, "mSurfaceWidth: " + view.surfaceWidth + ", mSurfaceHeight: " + view.surfaceHeight );
        
        if (view.videoWidth != 0 && view.videoHeight != 0) {
            // A pending seek is applied and then reset to 0, so it happens only once.
            if (view.seekWhenPrepared!=0) {
                view.mediaPlayer.seekTo(view.seekWhenPrepared);
                view.seekWhenPrepared = 0;
            }
            // If a start was requested, it runs and the request is cleared. Otherwise, since
            // seekWhenPrepared is already 0 by this point, the controller is shown only when
            // playback is paused at a position past 0.
            if (view.startWhenPrepared) {
                view.mediaPlayer.start();
                view.startWhenPrepared = false;
            } else if (!view.isPlaying() &&
                    (view.seekWhenPrepared!=0 || view.getCurrentPosition() > 0)) 
            {
            	if (view.mediaController != null) view.mediaController.show(0);
            }
        } else {
            // When the width or height is zero, the same seek and start still run, but the
            // controller is never shown.
            if (view.seekWhenPrepared!=0) {
                view.mediaPlayer.seekTo(view.seekWhenPrepared);
                view.seekWhenPrepared = 0;
            }
            if (view.startWhenPrepared) {
                view.mediaPlayer.start();
                view.startWhenPrepared = false;
            }
        }
    }
}
