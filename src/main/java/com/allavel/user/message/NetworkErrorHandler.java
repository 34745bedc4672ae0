/*
 * Error callback that ignores the exception and shows a short toast saying a network problem made
 * registration fail, using the callback's own context.
 */
package com.allavel.user.message;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class NetworkErrorHandler extends OnErrorListener {
	private final UserMessageDetailActivity activity;
	
	NetworkErrorHandler(UserMessageDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onError(final Context context,
			Exception e, Message parent) {
		Toast.makeText(context,"网络问题,注册失败",Toast.LENGTH_SHORT).show();
	}
}
