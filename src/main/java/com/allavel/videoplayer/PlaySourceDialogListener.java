/*
 * List-dialog handler that dismisses the dialog and plays the tapped entry; which is passed
 * straight to playChapter as a play-item index.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;
import android.util.Log;

class PlaySourceDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    PlaySourceDialogListener(SoftVideoPlayerActivity activity)
    {
        super();
    	this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        Log.d("DIALOG", "DISMISS");
        dialog.dismiss();
        activity.playChapter(which);
    }
    
    final SoftVideoPlayerActivity activity;
}
