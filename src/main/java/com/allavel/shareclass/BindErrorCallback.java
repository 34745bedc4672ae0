/*
 * Shows a short toast saying binding failed because of a network problem whenever the background
 * bind task reports an error to the task runner.
 */
package com.allavel.shareclass;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class BindErrorCallback extends OnErrorListener {
	 final KaixinBindListener bindListener;
	 BindErrorCallback(KaixinBindListener bindListener) {
	   this.bindListener = bindListener;
	 }
	@Override
	public void onError(Context context, Exception ex, Message msg) {
		Toast.makeText(context, "网络问题,绑定失败", Toast.LENGTH_SHORT).show();
	}
}
