/*
 * Error callback for the binding task: any exception from the run shows a network-failure toast on
 * the callback's context, and nothing else is done with it.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class BindShareErrorCallback extends OnErrorListener {
    BindShareErrorCallback(ShareLoginOkListener shareLoginOkListener) {
    	this.parent = shareLoginOkListener;
    }

    @Override
    public void onError(Context context, Exception exception, Message message) {
        Toast.makeText(context, "网络问题,绑定失败", Toast.LENGTH_SHORT).show();
    }

    final ShareLoginOkListener parent;
}
