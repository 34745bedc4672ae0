/*
 * Runs when FriendActionTask fails and only shows a short toast; the follow button and user rows
 * are left unchanged.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class FriendActionErrorHandler extends OnErrorListener {
	final FriendDetailActivity activity;

	FriendActionErrorHandler(FriendDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Context context, Exception ex, Message msg) {
		Toast.makeText(this.activity.activity, "", Toast.LENGTH_SHORT)
				.show();
	}
}
