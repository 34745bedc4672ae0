/*
 * Shows the current time as hours and minutes in the activity's clock text each time any message
 * arrives; the message's what, arguments and object are ignored.
 */
package com.allavel.videoplayer;

import android.os.Handler;
import android.os.Message;

import com.allavel.common.DateUtils;

import java.util.Date;

class ClockHandler extends Handler {
    private final com.allavel.videoplayer.SoftVideoPlayerActivity activity;
    
    ClockHandler(com.allavel.videoplayer.SoftVideoPlayerActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {

        String timestamp = DateUtils.format(new Date(), "HH:mm");
         
        activity.clockText.setText(timestamp);
        
    }
    
}
