/*
 * Error listener for SyncTask. It only shows a "network problem, sync settings failed" toast and
 * leaves the current screen open.
 */
package com.allavel.user;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class SyncErrorHandler2 extends OnErrorListener {
	final SyncClickListener owner;

	SyncErrorHandler2(SyncClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onError(Context context, Exception e, Message message) {
		Toast.makeText(context, "网络问题,同步设置失败", Toast.LENGTH_SHORT).show();
	}
}
