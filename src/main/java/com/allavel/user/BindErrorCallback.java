/*
 * Error listener for the bind task. Any exception raised there produces one short toast that
 * reports a network problem and a failed registration; the exception and message are not
 * inspected.
 */
package com.allavel.user;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class BindErrorCallback extends OnErrorListener {
	final BindClickListener listener;
	BindErrorCallback(BindClickListener listener) {
		this.listener = listener;
	}
	@Override
	public void onError(Context context, Exception ex, Message message) {
		Toast.makeText(context, "网络问题,注册失败", Toast.LENGTH_SHORT).show();		
	}
}
