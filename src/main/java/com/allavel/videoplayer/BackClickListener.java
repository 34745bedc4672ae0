/*
 * Finishes the player activity with RESULT_CANCELED when the back control is clicked, so the
 * caller sees playback as cancelled rather than completed.
 */
package com.allavel.videoplayer;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    private final com.allavel.videoplayer.SoftVideoPlayerActivity activity;
    
    BackClickListener(com.allavel.videoplayer.SoftVideoPlayerActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
        
    }
    
}
