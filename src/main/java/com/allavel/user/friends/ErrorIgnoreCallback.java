/*
 * Error listener tied to an AdFriend4SMSListActivity whose onError body is empty, so task failures
 * pass with no message or change.
 */
package com.allavel.user.friends;

import android.content.Context;
import android.os.Message;

import com.allavel.common.task.OnErrorListener;

class ErrorIgnoreCallback extends OnErrorListener {
    final AdFriend4SMSListActivity activity;
    ErrorIgnoreCallback(AdFriend4SMSListActivity a) { this.activity = a; }
    @Override
    public void onError(Context context, Exception ex, Message msg) {}
}
