/*
 * Reports the sync settings outcome using the "UserResult" that SyncSettingsTask stored.
 */
package com.allavel.user;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class SyncSuccessHandler extends OnSuccessListener {

	final SyncSettingsClickListener listener;
	SyncSuccessHandler(SyncSettingsClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(Context cxt, Map<String, Object> paramMap, Message msg) {
		UserService shareManager = UserService.getInstance();
		UserResult result = (UserResult) paramMap.get("UserResult");
		// Code 1 means success: a toast confirms it and UserActivity is started again. Any other
		// code only shows a failure toast.
		if (result.getCode() == 1) {
			Toast.makeText(cxt, "同步设置成功", android.widget.Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setClass(listener.userActivity.activity, UserActivity.class);
			listener.userActivity.startActivity(intent);
		} else {
			Toast.makeText(cxt, "同步设置失败", android.widget.Toast.LENGTH_SHORT).show();
		}
	}

}
