/*
 * Reports a failed share task with one toast on the activity given at construction; the exception
 * and message are ignored and no dialog is dismissed.
 */
package com.allavel.shareclass.share;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class ShareErrorHandler extends OnErrorListener {
    final ShareManager owner;

    final Activity activity;

    ShareErrorHandler(ShareManager shareManager, Activity context) {
        this.owner = shareManager;
        this.activity = context;
    }

    @Override
    public void onError(Context c, Exception e, Message msg) {
        Toast.makeText(activity, "分享失败,请重试.", Toast.LENGTH_SHORT).show();
    }
}
