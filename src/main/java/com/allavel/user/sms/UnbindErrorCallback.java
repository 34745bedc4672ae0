/*
 * Shows a long failure toast when the TaskRunner reports an error from the unbind task. The error
 * and the message are not read.
 */
package com.allavel.user.sms;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class UnbindErrorCallback extends OnErrorListener {

	final BindSmsService service;
	
	UnbindErrorCallback(BindSmsService service) {
		this.service = service;
	}

	@Override
	public void onError(Context context, Exception error, Message message) {
		Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
	}
}
