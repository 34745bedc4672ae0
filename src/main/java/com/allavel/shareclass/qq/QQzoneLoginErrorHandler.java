/*
 * Error listener for the zone task: any failure only shows a short network-failure login toast
 * and, unlike the other error handlers, finishes no activity.
 */
package com.allavel.shareclass.qq;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class QQzoneLoginErrorHandler extends OnErrorListener {
	final QQzoneLoginCallback outer;

	QQzoneLoginErrorHandler(QQzoneLoginCallback outer) {
		this.outer = outer;
	}

	@Override
	public void onError(Context context, Exception e, Message msg) {
		Toast.makeText(context, "网络问题,登录失败", Toast.LENGTH_SHORT).show();
	}
}
