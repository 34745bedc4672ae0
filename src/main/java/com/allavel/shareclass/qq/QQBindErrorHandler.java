/*
 * Error listener for the bind task: on any failure it shows a short network-failure toast and
 * finishes the login's host activity, which ends the flow.
 */
package com.allavel.shareclass.qq;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class QQBindErrorHandler extends OnErrorListener {
	final QQLogin login;

	QQBindErrorHandler(QQLogin login) {
		this.login = login;
	}

	@Override
	public void onError(Context context, Exception e, Message msg) {
		Toast.makeText(context, "网络问题,绑定失败", Toast.LENGTH_SHORT).show();
		login.hostActivity.finish();
	}
}
