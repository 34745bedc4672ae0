/*
 * Success listener for the share-list task. It toasts success if the task put a non-null res
 * string and failure otherwise, then opens the home screen in either case.
 */
package com.allavel.user;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class ShareListResultCallback extends OnSuccessListener {
	final ShareListActivity activity;

	ShareListResultCallback(ShareListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Context ctx, Map<String, Object> previousResult, Message msg) {
		String s = (String) previousResult.get("res");
		if (s != null) {
			Toast.makeText(ctx, "分享成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(ctx, "分享失败", Toast.LENGTH_SHORT).show();
		}
		UserService.getInstance().openHomeScreen(ctx);
	}
}
