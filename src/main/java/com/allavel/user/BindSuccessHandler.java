/*
 * Success listener for the bind flow. It reads the UserResult that BindTask3 stored under
 * "UserResult", maps its code to a toast, and finishes the activity in every branch.
 */
package com.allavel.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class BindSuccessHandler extends OnSuccessListener {

	final ShareBindCallback owner;
	final Activity activity;

	BindSuccessHandler(ShareBindCallback owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> result,
			Message message) {
		UserService userService = UserService.getInstance();
		UserResult rstObj = (UserResult) result.get("UserResult");
		// Code 1 is the only success path. It calls bindSyncShare on the owning
		// WeiboWebViewActivity, then opens that activity's callbackActivity by class name, and
		// only then finishes.
		if (rstObj.getCode() == 1) {
			Toast.makeText(context, "绑定成功!", Toast.LENGTH_SHORT).show();
			owner.activity.bindSyncShare();
			Intent intent = new Intent();
			intent.setClassName(context, owner.activity.callbackActivity);
			owner.activity.startActivity(intent);
			activity.finish();
		} else if (rstObj.getCode() == 4) {// 被其他账号绑定过
			Toast.makeText(
					context,
					"您绑定的"
							+ userService.getShareTypeName(owner.loginType)
							+ "已经被绑定过"
							+ "," + "绑定失败 !", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else if (rstObj.getCode() == 2) {
			Toast.makeText(context, "您已经绑定过该分享,绑定失败", Toast.LENGTH_SHORT)
					.show();
			activity.finish();
		} else {
			// Any code other than 1, 2 or 4 lands here, so an unexpected server code still shows a
			// toast and closes the activity.
			Toast.makeText(context, "绑定失败", Toast.LENGTH_SHORT).show();
			activity.finish();
		}
	}
}
