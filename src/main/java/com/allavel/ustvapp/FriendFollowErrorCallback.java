/*
 * Error handler for the friend check task. It ignores the exception and only refreshes the row
 * backgrounds, leaving the follow button unchanged.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;

import com.allavel.common.task.OnErrorListener;

class FriendFollowErrorCallback extends OnErrorListener {

	private final FriendDetailActivity activity;
	
	FriendFollowErrorCallback(FriendDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Context context, Exception exception, Message msg) {
		activity.updateRowBackgrounds();
	}

}
