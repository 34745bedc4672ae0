/*
 * Error callback for a delete task that ignores the exception and shows a short "message delete
 * failed" toast.
 */
package com.allavel.user.message;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class DeleteMessagesErrorHandler extends OnErrorListener {
	private final UserMessageDetailActivity activity;
	
	DeleteMessagesErrorHandler(UserMessageDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onError(final Context context,
			Exception value, Message parent) {
		// Uses the activity's context rather than the one passed to the callback.
		Toast.makeText(activity.context,"消息删除失败",Toast.LENGTH_SHORT).show();
	}

}
