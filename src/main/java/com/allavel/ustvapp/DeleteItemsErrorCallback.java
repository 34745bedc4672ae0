/*
 * Error callback for the batch delete that ignores the exception and posts a status message asking
 * the user to retry.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;

import com.allavel.common.task.OnErrorListener;

class DeleteItemsErrorCallback extends OnErrorListener {
	final NewDownServiceActivity activity;


	DeleteItemsErrorCallback(NewDownServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Context context,Exception e,Message msg) {
		activity.sendStatusMessage(
				"下载删除失败,请重试!");

	}

}
