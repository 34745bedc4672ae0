/*
 * Error callback for the Sina bind task that only shows a network-failure toast; the exception is
 * ignored and no screen is changed.
 */
package com.allavel.user;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class SinaBindErrorHandler extends OnErrorListener{
	
	final SinaBindConfirmListener parent;

	SinaBindErrorHandler(SinaBindConfirmListener parentParam) {
		this.parent = parentParam;
	}

	@Override
	public void onError(Context context, Exception e, Message msg) {
		Toast.makeText(context, "网络问题,绑定失败",
				Toast.LENGTH_SHORT).show();
	}
}
