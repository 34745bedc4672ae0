/*
 * Error callback for the unbind task that only shows a network-failure toast; the button labels
 * stay as they were.
 */
package com.allavel.user;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class UnbindErrorHandler3 extends OnErrorListener {
	
	final UserForVideoActivity activity;

	UnbindErrorHandler3(UserForVideoActivity activityParam) {
		this.activity = activityParam;
	}

	@Override
	public void onError(Context context, Exception e, Message msg) {
		Toast.makeText(context, "网络问题,取消绑定失败", Toast.LENGTH_SHORT).show();
	}
}
