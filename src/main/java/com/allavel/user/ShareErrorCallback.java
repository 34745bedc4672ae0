/*
 * Error listener for the share-list task. Whatever the exception, it shows a network-failure toast
 * and then opens the home screen, as ShareListResultCallback also does on success.
 */
package com.allavel.user;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class ShareErrorCallback extends OnErrorListener {
	final ShareListActivity activity;

	ShareErrorCallback(ShareListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Context ctx, Exception e, Message msg) {
		Toast.makeText(ctx, "网络问题,分享失败", Toast.LENGTH_SHORT).show();
		UserService.getInstance().openHomeScreen(ctx);
	}
}
