/*
 * Error listener for the search task started by SearchUserActivity.searchUser: any exception from
 * the worker shows a short toast with a fixed message.
 */
package com.allavel.user.friends;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class SearchErrorCallback extends OnErrorListener {
    final SearchUserActivity activity;
    SearchErrorCallback(SearchUserActivity a) { this.activity = a; }
    @Override
    public void onError(Context context, Exception ex, Message msg) {
        Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
    }
}
