/*
 * Interprets the result code of a finished bind task and reports it to the user, reaching the
 * activity and the auto-share setup through the BindClickListener's KaixinLoginHelper.
 */
package com.allavel.shareclass.kaixinlogin;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;
import com.allavel.user.UserService;
import com.allavel.user.UserResult;
import com.allavel.user.UserActivity;

import java.util.Map;

class BindSuccessCallback extends OnSuccessListener {
	final BindClickListener owner;

	BindSuccessCallback(BindClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> result, Message to) {
		UserService shareManager = UserService.getInstance();

		// Expects the UserResult that BindTask stores under "UserResult". Code 1 is success, codes
		// 4 and 2 are distinct rejections, and any other code falls to a generic failure toast.
		UserResult shareResult = (UserResult) result.get("UserResult");
		if (shareResult.getCode() == 1) {
			Toast.makeText(owner.owner.activity, "绑定成功!", Toast.LENGTH_SHORT).show();

			// After a successful bind, auto-sharing is switched on for all share types before the
			// user is sent to UserActivity.
			owner.owner.bindSyncShare();
			// 跳回用户中心
			Intent intent = new Intent();
			intent.setClass(owner.owner.activity, UserActivity.class);

			owner.owner.activity.startActivity(intent);

		} else if (shareResult.getCode() == 4) {
			// The rejection message names the share type of the ShareItem that opened the bind
			// dialog.
			String shareContent = shareManager.getShareTypeName(owner.userInfo
					.getShareType());
			Toast.makeText(owner.owner.activity,
					"您绑定的" + shareContent + "用户已经被绑定过,绑定失败 !",
					Toast.LENGTH_SHORT).show();
		} else if (shareResult.getCode() == 2) {
			Toast.makeText(owner.owner.activity, "您已经绑定过该分享,绑定失败",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(owner.owner.activity, "绑定失败", Toast.LENGTH_SHORT)
					.show();
		}
	}

}
