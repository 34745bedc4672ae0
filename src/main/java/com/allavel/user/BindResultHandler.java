/*
 * Handles the reply of the bind task started by BindSubmitListener and branches on the result
 * code. Code 1 is success, codes 4 and 2 get their own failure toasts, and any other code gets a
 * generic one. On success it may create a friendship. It then either returns to UserActivity or
 * opens WeiboPromptActivity, depending on needOneByOne and whether findBindableShare returns a
 * share.
 */
package com.allavel.user;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.AppResources.StringResources;
import com.allavel.common.AppLog;
import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class BindResultHandler extends OnSuccessListener {
	final BindSubmitListener owner;

	BindResultHandler(BindSubmitListener owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> result,
			Message response) {
		UserService shareManager = UserService.getInstance();
		// The keys "UserResult", "username" and "password" match those BindTask passes to
		// putResult. A missing "UserResult" entry makes userResult null, and getCode then throws
		// NullPointerException.
		UserResult userResult = (UserResult) result.get("UserResult");
		if (userResult.getCode() == 1) {
			Toast.makeText(owner.activity.activity, "绑定成功!",
					Toast.LENGTH_SHORT).show();

			// needCreateFriend is set by ShareCheckedListener whenever the bind form's checkbox
			// changes.
			if (owner.activity.needCreateFriend) {
				shareManager.createFriendship((String) result.get("username"),
						(String) result.get("password"),
						owner.activity.shareType, owner.activity.activity);
			}

			AppLog.logVerbose(owner.activity.tag, "needonebyone is "
					+ owner.activity.needOneByOne);
			// Only the exact text "0" after trimming takes the direct path. Null or any other
			// value goes on to look for a further bindable share.
			if (owner.activity.needOneByOne != null
					&& owner.activity.needOneByOne.trim().equals("0")) {
				owner.activity.bindSyncShare();
				Intent intent = new Intent();
				intent.setClass(context, UserActivity.class);
				owner.activity.startActivity(intent);
			} else {
				int tmpShareType = owner.activity.shareType;
				ShareItem binding = shareManager
						.findBindableShare(tmpShareType);
				if (binding != null) {
					Intent intent = new Intent();
					intent.setClass(context, WeiboPromptActivity.class);
					intent.putExtra("text", owner.activity
							.getString(StringResources.str_qq_prompt));
					intent.putExtra("action", "qq");
					owner.activity.startActivity(intent);
				} else {
					owner.activity.bindSyncShare();
					Intent intent = new Intent();
					intent.setClass(owner.activity.activity,
							UserActivity.class);
					owner.activity.startActivity(intent);
				}
			}

		} else if (userResult.getCode() == 4) {
			Toast.makeText(
					owner.activity.activity,
					"您绑定的"
							+ shareManager.getShareTypeName(owner.activity.shareType)
							+ "用户已经被绑定过,绑定失败 !", Toast.LENGTH_SHORT).show();
		} else if (userResult.getCode() == 2) {
			Toast.makeText(owner.activity.activity, "您已经绑定过该分享,绑定失败",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(owner.activity.activity, "绑定失败", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
