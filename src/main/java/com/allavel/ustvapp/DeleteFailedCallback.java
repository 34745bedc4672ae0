/*
 * Error callback for a failed delete. It starts NewDownAssetActivity again from the given context,
 * then posts a retry prompt through the held activity.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.allavel.common.task.OnErrorListener;

class DeleteFailedCallback extends OnErrorListener {

	final NewDownAssetActivity activity;
	
	DeleteFailedCallback(NewDownAssetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Context context, Exception exception, Message message) {
		Intent intent = new Intent();
		intent.setClass(context, NewDownAssetActivity.class);
		context.startActivity(intent);
		activity.sendMessage("追剧删除失败,请重试!");
	}
	
	
}
