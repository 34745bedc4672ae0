package com.allavel.videoplayer;

import android.widget.Toast;

/**
 * Wraps a short toast in a Runnable so a worker thread can post it to the UI thread.
 */
class ToastRunnable
    implements Runnable
{

    ToastRunnable(SoftVideoPlayerActivity softvideoplayeractivity, String s)
    {
        super();
    	this.activity = softvideoplayeractivity;
        this.message = s;
    }

    public void run()
    {
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(activity.hostContext, message, 0).show();
    }
    
    final String message;
    final SoftVideoPlayerActivity activity;
}
