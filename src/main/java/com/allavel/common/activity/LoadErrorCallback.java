/*
 * Reports a failed page load for CommonSeekBarListActivity by showing a short toast and then
 * calling the activity's onLoadError hook. Any exception from that hook is printed and not passed
 * on, so the error callback itself always completes.
 */
package com.allavel.common.activity;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class LoadErrorCallback extends OnErrorListener {

	final CommonSeekBarListActivity activity;
	LoadErrorCallback(CommonSeekBarListActivity activity) {
		this.activity = activity;
	}		
	@Override
	public void onError(Context context, Exception exception, Message msg) {
		Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
		try {
			activity.onLoadError();
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
	}	
}
