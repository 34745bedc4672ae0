/*
 * Runs when MessageFetchTask fails: it shows a short toast and leaves the follow button and info
 * rows unchanged.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class SendMessageErrorHandler extends OnErrorListener {
	final FriendFollowClickListener owner;

	SendMessageErrorHandler(FriendFollowClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onError(Context context, Exception ex, Message msg) {
		Toast.makeText(this.owner.activity.activity,
				"", Toast.LENGTH_SHORT).show();
	}
}
