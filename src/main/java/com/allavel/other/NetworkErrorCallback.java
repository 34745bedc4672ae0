/*
 * Error listener that shows a long toast reporting a network timeout and a failure to load the
 * download service, whatever exception was passed.
 */
package com.allavel.other;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class NetworkErrorCallback extends OnErrorListener {

    private final KSGameActivity activity;

    NetworkErrorCallback(KSGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Context context, Exception exception, Message msg) {
        Toast.makeText(context, "网络超时，下载服务载入失败", Toast.LENGTH_LONG).show();
    }

}
