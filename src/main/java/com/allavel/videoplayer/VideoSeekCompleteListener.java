package com.allavel.videoplayer;

import android.view.View;
import android.widget.LinearLayout;

import com.allavel.AppResources;

import io.vov.vitamio.MediaPlayer;

class VideoSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    private final com.allavel.videoplayer.SoftVideoPlayerActivity activity;
    
    VideoSeekCompleteListener(com.allavel.videoplayer.SoftVideoPlayerActivity activity){
        this.activity = activity;
    }
    /**
     * After a seek, exactly one progress message is ensured. The loading overlay is made visible without
     * changing its text, and the hide is re-armed.
     */
    @Override
    public void onSeekComplete(MediaPlayer mprovider) {
        if (!activity.controlHandler.hasMessages(SoftVideoPlayerActivity.VIDEO_PROGRESS_MESSAGE)) {
            activity.controlHandler.sendEmptyMessage(SoftVideoPlayerActivity.VIDEO_PROGRESS_MESSAGE);
        }
        LinearLayout progress = (LinearLayout)activity.findViewById(AppResources.IdResources.loading_progress_middle);
        if(progress != null){
            progress.setVisibility(View.VISIBLE);
        }
        
        
        activity.scheduleControllerHide();
    
        
    }
    
}
