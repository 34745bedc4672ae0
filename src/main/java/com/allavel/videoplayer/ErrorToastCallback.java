package com.allavel.videoplayer;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

/**
 * Error callback that reports a failed task with a long toast of the exception message.
 */
class ErrorToastCallback extends OnErrorListener
{

    ErrorToastCallback(SoftVideoPlayerActivity activity)
    {
        super();
    	this.activity = activity;
    }

    @Override
    public void onError(Context context, Exception exception, Message message)
    {
        Toast.makeText(context, exception.getMessage(), Toast.LENGTH_LONG).show();
    }
    
    final SoftVideoPlayerActivity activity;
}
