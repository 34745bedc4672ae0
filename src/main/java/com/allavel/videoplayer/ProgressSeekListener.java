/*
 * Connects the seek bar to the video. Each user-made change seeks at once, and while the thumb is
 * held the controller is kept from hiding. For online playback that is currently playing, a
 * buffering overlay is shown before each seek.
 */
package com.allavel.videoplayer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allavel.AppResources;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final com.allavel.videoplayer.SoftVideoPlayerActivity activity;
    
    ProgressSeekListener(com.allavel.videoplayer.SoftVideoPlayerActivity activity){
        this.activity = activity;
        
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // Changes made from code arrive with fromUser false and are ignored, so setting the bar's
        // position from code never causes a seek.
        if (fromUser) {
        	if(activity.isOnline){
        		LinearLayout progress1 = (LinearLayout)activity.findViewById(AppResources.IdResources.loading_progress_middle);
                if(progress1 != null && activity.videoView.isPlaying()){
                    progress1.setVisibility(View.VISIBLE);
                    TextView requestResourceName = (TextView)activity.findViewById(AppResources.IdResources.request_resourcename);
                    if(requestResourceName != null){
                        requestResourceName.setText("缓冲 ...");
                    }
                }
                
        	}
            // VideoPreparedListener sets the bar's max to the duration in milliseconds, so
            // progress maps straight to a seek position.
            activity.videoView.seekTo(progress);
        }
        
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Drops pending controller-hide message while the thumb is held. Releasing it re-arms the hide.
        activity.controlHandler.removeMessages(SoftVideoPlayerActivity.VIDEO_HIDE_CONTROLLER_MESSAGE);
        
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Re-arms the hide that was cancelled when tracking started.
        activity.scheduleControllerHide();

        
    }
    
}
