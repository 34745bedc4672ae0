package com.allavel.videoplayer;

import android.view.View;

/**
 * HardVideoPlayerActivity rewind: queues the progress message only if none is pending, then re-arms the hide.
 */
class HardPlayerControlClickListener implements View.OnClickListener {
    private final com.allavel.videoplayer.HardVideoPlayerActivity activity;
    
    HardPlayerControlClickListener(com.allavel.videoplayer.HardVideoPlayerActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.videoView.rewind();
        if (!activity.controlHandler.hasMessages(HardVideoPlayerActivity.MSG_PROGRESS)) {
            activity.controlHandler.sendEmptyMessage(HardVideoPlayerActivity.MSG_PROGRESS);
        }
        activity.scheduleControllerHide();
        
    }
    
}
