/*
 * Reports a failed play task by showing the exception's message in a short toast, without changing
 * the span.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class PlayErrorCallback extends OnErrorListener {

    final MicroBlogActivity.VideoClickSpan page;
    
    PlayErrorCallback(MicroBlogActivity.VideoClickSpan page) {
        this.page = page;
    }
    
    @Override
    public void onError(Context context, Exception e, Message msg) {
        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

}
