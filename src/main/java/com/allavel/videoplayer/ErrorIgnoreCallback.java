/*
 * Error callback for background tasks whose failures should have no visible effect; the exception
 * and message are dropped without any logging or screen change.
 */
package com.allavel.videoplayer;

import android.content.Context;
import android.os.Message;

import com.allavel.common.task.OnErrorListener;

class ErrorIgnoreCallback extends OnErrorListener
{

    ErrorIgnoreCallback(SoftVideoPlayerActivity activity)
    {
        super();
    	this.activity = activity;
    }

    @Override
    public void onError(Context context, Exception exception, Message message)
    {
        // Errors are ignored.
    }
    
    final SoftVideoPlayerActivity activity;
}
