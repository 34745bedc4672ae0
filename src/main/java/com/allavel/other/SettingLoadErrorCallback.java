/*
 * Reports a failed settings load with a short toast. The toast uses the context given at
 * construction, not the one passed to onError, and the exception itself is not shown.
 */
package com.allavel.other;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class SettingLoadErrorCallback extends OnErrorListener {

	SettingLoadErrorCallback(PreferenceSettingActivity activity,
			Context context) {
		this.activity = activity;
		this.context = context;
	}

	final PreferenceSettingActivity activity;
	final Context context;

	@Override
	public void onError(Context context, Exception exception, Message msg) {
		Toast.makeText(this.context, "载入系统配置信息异常,请检查网络或磁盘状态!",
				Toast.LENGTH_SHORT).show();
	}

}
