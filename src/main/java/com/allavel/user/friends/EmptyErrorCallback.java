/*
 * Error listener bound to an AdFriend4SMSListActivity; its empty onError means a failed task shows
 * nothing and leaves the screen as it was.
 */
package com.allavel.user.friends;

import android.content.Context;
import android.os.Message;

import com.allavel.common.task.OnErrorListener;

/** Ignores errors. */
class EmptyErrorCallback extends OnErrorListener {
    final AdFriend4SMSListActivity activity;
    EmptyErrorCallback(AdFriend4SMSListActivity a) { this.activity = a; }
    @Override
    public void onError(Context context, Exception ex, Message msg) {}
}
