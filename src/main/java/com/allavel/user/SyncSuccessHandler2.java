/*
 * Success listener for SyncTask that reads the UserResult stored under "UserResult".
 */
package com.allavel.user;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class SyncSuccessHandler2 extends OnSuccessListener {
	final SyncClickListener owner;

	SyncSuccessHandler2(SyncClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> result,
			Message message) {
		UserService userService = UserService.getInstance();
		UserResult rstObj = (UserResult) result.get("UserResult");
		// Only code 1 counts as success: it toasts and opens UserActivity from the sync screen.
		// Any other code shows a failure toast and stays on the current screen.
		if (rstObj.getCode() == 1) {
			Toast.makeText(context, "同步设置成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setClass(owner.activity.activity, UserActivity.class);
			owner.activity.startActivity(intent);
		} else {
			Toast.makeText(context, "同步设置失败", Toast.LENGTH_SHORT).show();
		}
	}
}
