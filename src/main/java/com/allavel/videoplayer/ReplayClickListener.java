/*
 * Restarts playback when its dialog button is pressed by calling playChapter with savedPosition,
 * the playlist index that VideoCompletionListener advances.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

class ReplayClickListener implements DialogInterface.OnClickListener {
    private final VideoErrorListener errorListener;
    
    ReplayClickListener(VideoErrorListener errorListener){
        this.errorListener = errorListener;
    }

    public void onClick(DialogInterface dialog,
            int which) {
        errorListener.activity.playChapter(errorListener.activity.savedPosition);
        
    }
    
}
