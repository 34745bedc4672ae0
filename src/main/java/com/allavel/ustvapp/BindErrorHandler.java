/*
 * Shows a short toast reporting a network bind failure when the bind task fails; the cause and the
 * message are not examined.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class BindErrorHandler extends OnErrorListener {
	final ShareLoginConfirmListener parent;
	BindErrorHandler(ShareLoginConfirmListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onError(Context context, Exception cause, Message msg) {
		Toast.makeText(context, "网络问题,绑定失败", Toast.LENGTH_SHORT).show();
	}
}
