/*
 * Toggles playback from the play button, using shouldResume as the playing flag. When it is false,
 * the click starts the video, shows the stop icon, starts progress updates and notifies the ad
 * banner. When it is true, the click pauses, cancels progress updates, shows a paused overlay and
 * notifies the banner. The flag flips after either branch, and the controller hide is re-armed
 * each time.
 */
package com.allavel.videoplayer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allavel.AppResources;

class PlayPauseClickListener implements View.OnClickListener {
    private final com.allavel.videoplayer.SoftVideoPlayerActivity activity;
    
    PlayPauseClickListener(com.allavel.videoplayer.SoftVideoPlayerActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // Example: with shouldResume false, a click starts playback and sets it true, and the next
        // click pauses and sets it back to false.
        if (!activity.shouldResume) {
            activity.videoView.start();
            activity.playButton.setImageResource(AppResources.DrawableResources.vtmplayer_stop);
            // The progress message is sent only when none is pending, so repeated clicks never queue a
            // duplicate.
            if (!activity.controlHandler.hasMessages(SoftVideoPlayerActivity.VIDEO_PROGRESS_MESSAGE)) {
                activity.controlHandler.sendEmptyMessage(SoftVideoPlayerActivity.VIDEO_PROGRESS_MESSAGE);
            }

            if (activity.adBanner != null)
                activity.adBanner.onPlay(null);
        }
        else {
            activity.videoView.pause();
            activity.playButton.setImageResource(AppResources.DrawableResources.vtmplayer_play);
            // Cancels any pending progress message so none is handled while paused.
            activity.controlHandler.removeMessages(SoftVideoPlayerActivity.VIDEO_PROGRESS_MESSAGE);

            // The overlay appears only if the view reports not playing after pause(), and its
            // spinner is hidden so only the pause text shows.
            LinearLayout progress = (LinearLayout)activity.findViewById(AppResources.IdResources.loading_progress_middle);
            if(progress != null && !activity.videoView.isPlaying()){
                progress.setVisibility(View.VISIBLE);
                TextView requestResourceName = (TextView)activity.findViewById(AppResources.IdResources.request_resourcename);
                if(requestResourceName != null){
                    requestResourceName.setText("暂停中");
                    ProgressBar pbar = (ProgressBar)activity.findViewById(AppResources.IdResources.loading_progress);
                    if(pbar != null)
                        pbar.setVisibility(View.GONE);
                }
            }

            if (activity.adBanner != null)
                activity.adBanner.onPause(null);
        }
        // Flipped after both branches so each reads the old value. VideoPreparedListener calls
        // performClick when shouldResume is true, which lands in the pause branch here.
        activity.shouldResume = !activity.shouldResume;
        activity.scheduleControllerHide();

    }
    
}
