/*
 * Dialog button handler that resumes playback by starting the activity's video view; the dialog
 * and button index are ignored.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

class ResumePlaybackListener
    implements android.content.DialogInterface.OnClickListener
{

    ResumePlaybackListener(SoftVideoPlayerActivity activity)
    {
        super();
    	this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    	activity.videoView.start();
    }
    final SoftVideoPlayerActivity activity;
}
