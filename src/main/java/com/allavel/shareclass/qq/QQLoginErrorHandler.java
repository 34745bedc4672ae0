/*
 * Reports a failed login task from a TaskRunner: it shows a network toast on the given context and
 * closes the activity passed at construction, which runLoginTask may set to an activity other than
 * QQLogin.
 */
package com.allavel.shareclass.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

/**
 * 腾讯微博登录错误
 */
class QQLoginErrorHandler extends OnErrorListener {
    final QQLogin owner;

    final Activity activity;

    QQLoginErrorHandler(QQLogin qqLogin, final Activity activity) {
        this.owner = qqLogin;
        this.activity = activity;
    }

    @Override
    public void onError(Context c, Exception e, Message msg) {
        Toast.makeText(c, "网络问题,登录失败", Toast.LENGTH_SHORT).show();
        // The exception and message are ignored; every failure ends the activity the same way.
        activity.finish();
    }
}
