/*
 * Error callback for a delete task that discards the exception and shows a short "message delete
 * failed" toast, using the activity's context rather than the callback's.
 */
package com.allavel.user.message;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class DeleteMessagesFailHandler extends OnErrorListener {
	private final UserMessageDetailActivity activity;
	
	DeleteMessagesFailHandler(UserMessageDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onError(Context context,
			Exception e, Message parent) {
		Toast.makeText(activity.context,"消息删除失败",Toast.LENGTH_SHORT).show();
	}

}
