/*
 * Error callback for the follow request that discards the exception and shows a short "follow
 * failed" toast, using the activity's context.
 */
package com.allavel.user.message;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class FollowUserFailHandler extends OnErrorListener {
	private final UserMessageDetailActivity activity;
	
	FollowUserFailHandler(UserMessageDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onError(Context context,
			Exception e, Message parent) {
		Toast.makeText(activity.context,"关注失败",Toast.LENGTH_SHORT).show();
	}
}
