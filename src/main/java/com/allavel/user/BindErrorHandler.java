/*
 * Error listener that BindSubmitListener registers for the bind task. It ignores the exception and
 * shows a short network-failure toast.
 */
package com.allavel.user;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class BindErrorHandler extends OnErrorListener {
	final BindSubmitListener owner;
	
	BindErrorHandler(BindSubmitListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onError(Context context, Exception error, Message response) {
		Toast.makeText(context, "网络问题,绑定失败", Toast.LENGTH_SHORT)
				.show();
	}
}
