/*
 * Error listener for the follow task started in AddFriendDetailActivity.followUser: any exception
 * shows the same short failure toast as an unrecognised reply.
 */
package com.allavel.user.friends;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class FollowErrorCallback extends OnErrorListener {
    final AddFriendDetailActivity activity;
    FollowErrorCallback(AddFriendDetailActivity a) { this.activity = a; }
    @Override
    public void onError(Context context, Exception ex, Message msg) {
        Toast.makeText(context, "关注失败", Toast.LENGTH_SHORT).show();
    }
}
