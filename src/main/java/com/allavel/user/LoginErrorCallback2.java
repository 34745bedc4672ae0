/*
 * Error listener for the login task. Any exception produces one short toast that reports a network
 * problem and a failed login, without inspecting the exception.
 */
package com.allavel.user;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class LoginErrorCallback2 extends OnErrorListener {
	final LoginClickListener2 listener;
	LoginErrorCallback2(LoginClickListener2 listener) {
		this.listener = listener;
	}
	@Override
	public void onError(Context context, Exception ex, Message message) {
		Toast.makeText(context, "网络问题,登录失败", Toast.LENGTH_SHORT).show();		
	}
}
