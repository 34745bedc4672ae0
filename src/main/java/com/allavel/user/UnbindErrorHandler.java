/*
 * Error callback of the unbind task. It shows a short toast saying unbinding failed because of a
 * network problem, whatever the exception.
 */
package com.allavel.user;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class UnbindErrorHandler extends OnErrorListener {

	final UnbindProgressListener listener;
	UnbindErrorHandler(UnbindProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void onError(Context cxt, Exception e, Message msg) {
		Toast.makeText(cxt, "网络问题,解绑失败", Toast.LENGTH_SHORT).show();
	}

}
