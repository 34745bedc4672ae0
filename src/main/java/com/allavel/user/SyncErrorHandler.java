/*
 * Error callback for the sync settings task. It shows a short toast saying the sync settings
 * failed because of a network problem, whatever the exception or message.
 */
package com.allavel.user;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class SyncErrorHandler extends OnErrorListener {
	
	final SyncSettingsClickListener listener;
	SyncErrorHandler(SyncSettingsClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onError(Context cxt, Exception ex, Message msg) {
		Toast.makeText(cxt, "网络问题,同步设置失败", Toast.LENGTH_SHORT).show();
	}
	
}
