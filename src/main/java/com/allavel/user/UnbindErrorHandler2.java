/*
 * Error listener for the unbind task started by UnbindConfirmListener2. It ignores the exception
 * and shows a short toast saying the unbind failed on a network problem.
 */
package com.allavel.user;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class UnbindErrorHandler2 extends OnErrorListener {
	final UnbindConfirmListener2 owner;
	
	UnbindErrorHandler2(UnbindConfirmListener2 listener) {
		this.owner = listener;
	}
	
	@Override
	public void onError(Context context, Exception error, Message response) {
		Toast.makeText(context, "网络问题,取消绑定失败", Toast.LENGTH_SHORT)
				.show();
	}
}
