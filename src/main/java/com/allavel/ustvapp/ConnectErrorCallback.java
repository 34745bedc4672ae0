/*
 * Error callback that ignores the exception and message and shows a long toast reporting a network
 * timeout while loading the download service.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class ConnectErrorCallback extends OnErrorListener{
	NewDownServiceActivity activity;

	ConnectErrorCallback(NewDownServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Context context,Exception e,Message msg){
		Toast.makeText(context, "网络超时，下载服务载入失败", Toast.LENGTH_LONG).show();
	}

}
