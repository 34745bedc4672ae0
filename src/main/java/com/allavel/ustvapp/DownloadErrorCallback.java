/*
 * Reports a failed task by showing the exception's message in a short toast, with no retry and no
 * change to the span.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class DownloadErrorCallback extends OnErrorListener {

    final MicroBlogActivity.VideoClickSpan page;
    
    DownloadErrorCallback(MicroBlogActivity.VideoClickSpan page) {
        this.page = page;
    }
    
    @Override
    public void onError(Context context, Exception e, Message msg) {
        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

}
