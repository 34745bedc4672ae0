/*
 * Error callback for background list loads. It shows a short toast saying the data could not be
 * fetched, then lets the list activity react through onLoadError.
 */
package com.allavel.common.activity;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class ListErrorListener extends OnErrorListener{
	final CommonListActivity activity;
	
	ListErrorListener(CommonListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onError(Context context, Exception exception, Message msg) {
		Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
		activity.onLoadError();
	}
	
}
