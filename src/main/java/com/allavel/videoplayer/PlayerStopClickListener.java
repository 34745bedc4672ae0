package com.allavel.videoplayer;

import android.view.View;

/**
 * Rewinds, queues the progress message only if none is pending, and re-arms the controller hide.
 */
class PlayerStopClickListener implements View.OnClickListener {
    private final com.allavel.videoplayer.SoftVideoPlayerActivity activity;
    
    PlayerStopClickListener(com.allavel.videoplayer.SoftVideoPlayerActivity activity){
        this.activity = activity;
        
    }

    @Override
    public void onClick(View v) {
        activity.videoView.rewind();
        if (!activity.controlHandler.hasMessages(SoftVideoPlayerActivity.VIDEO_PROGRESS_MESSAGE)) {
            activity.controlHandler.sendEmptyMessage(SoftVideoPlayerActivity.VIDEO_PROGRESS_MESSAGE);
        }
        activity.scheduleControllerHide();
        
    }
    
}
