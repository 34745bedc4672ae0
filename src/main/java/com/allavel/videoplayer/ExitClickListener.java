/*
 * Closes the player activity owned by the given error listener with RESULT_CANCELED when its
 * dialog button is pressed; the dialog and button index are not used.
 */
package com.allavel.videoplayer;

import android.app.Activity;
import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    private final VideoErrorListener errorListener;
    
    ExitClickListener(VideoErrorListener errorListener){
        this.errorListener = errorListener;
    }

    public void onClick(DialogInterface dialog,
            int which) {
        errorListener.activity.setResult(Activity.RESULT_CANCELED);
        errorListener.activity.finish();
        
    }
    
}
