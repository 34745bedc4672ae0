/*
 * Error listener with an empty body. Failures passed to it are dropped with no toast, log or
 * change to the activity.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;

import com.allavel.common.task.OnErrorListener;

class IgnoreErrorCallback extends OnErrorListener {
    final GatherViewPagerActivity activity;

    IgnoreErrorCallback(GatherViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Context context, Exception error, Message msg) {

    }
}
