/*
 * Once the media is prepared, it reapplies the screen mode and controller state, sets the seek bar
 * maximum and the duration label, and then starts playback with progress updates. When jcPopup is
 * set, playback is not started here.
 */
package com.allavel.videoplayer;

import android.util.Log;

import com.allavel.AppResources;

import io.vov.vitamio.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    private final com.allavel.videoplayer.SoftVideoPlayerActivity activity;
    
    VideoPreparedListener(com.allavel.videoplayer.SoftVideoPlayerActivity activity){
        this.activity = activity;
    }
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (activity.isFullscreen) 
            activity.setScreenMode(SoftVideoPlayerActivity.MODE_FULLSCREEN);
        else
            activity.setScreenMode(SoftVideoPlayerActivity.MODE_RESTORESCREEN);

        if (activity.controllerShown)
            activity.showController();

        int duration = activity.videoView.getDuration();
        // Example: 3,725,000 ms gives 3725 s, 62 min and 1 h; the remainders leave 5 s and 2 min,
        // shown as 01:02:05.
        int second = duration / 1000;
        int minute = second / 60;
        int hour = minute / 60;
        second = second % 60;
        minute = minute % 60;
        Log.d("onCompletion", duration + "");
        
        // The maximum is in milliseconds so seek bar progress can be passed straight to seekTo.
        activity.seekBar.setMax(duration);
        activity.durationText.setText(String.format("%02d:%02d:%02d",
                hour, minute, second));
        if (activity.jcPopup == null) {
            activity.videoView.start();
            activity.playButton.setImageResource(AppResources.DrawableResources.vtmplayer_stop);
            activity.scheduleControllerHide();
            activity.controlHandler.sendEmptyMessage(SoftVideoPlayerActivity.VIDEO_PROGRESS_MESSAGE);
        }
        else {
            // The click goes through PlayPauseClickListener, where shouldResume true takes the
            // pause branch and flips the flag to false.
            if (activity.shouldResume)
                activity.playButton.performClick();
        }
        
    }
    
}
