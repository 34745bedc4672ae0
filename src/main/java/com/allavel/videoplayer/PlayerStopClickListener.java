package com.allavel.videoplayer;

import android.view.View;

/**
 * Rewinds, queues message 0 only if none is pending, and re-arms the controller hide.
 */
class PlayerStopClickListener implements View.OnClickListener {
    private final com.allavel.videoplayer.SoftVideoPlayerActivity activity;
    
    PlayerStopClickListener(com.allavel.videoplayer.SoftVideoPlayerActivity activity){
        this.activity = activity;
        
    }

    @Override
    public void onClick(View v) {
        activity.videoView.rewind();
        if (!activity.controlHandler.hasMessages(0)) {
            activity.controlHandler.sendEmptyMessage(0);
        }
        activity.scheduleControllerHide();
        
    }
    
}
