/*
 * Runnable that shows a short toast of a fixed message on hostContext; toasts need a Looper
 * thread, so background code posts it through runOnUiThread.
 */
package com.allavel.videoplayer;

import android.widget.Toast;

class ToastRunnable
    implements Runnable
{

    ToastRunnable(SoftVideoPlayerActivity activity, String message)
    {
        super();
    	this.activity = activity;
        this.message = message;
    }

    public void run()
    {
        Toast.makeText(activity.hostContext, message, Toast.LENGTH_SHORT).show();
    }
    
    final String message;
    final SoftVideoPlayerActivity activity;
}
