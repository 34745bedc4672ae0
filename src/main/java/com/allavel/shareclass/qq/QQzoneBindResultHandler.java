/*
 * Success listener for the zone bind or login task that reads the posted UserResult and toasts the
 * outcome. Code 1 saves the tokens with share type 5. It then either syncs shares and opens the
 * callback activity, or opens the activity named by the account key. Codes 4 and 2 and any other
 * code only toast. Unlike the handlers for share type 2, no branch finishes an activity.
 */
package com.allavel.shareclass.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;
import com.allavel.user.UserService;
import com.allavel.user.UserResult;

import java.util.Map;

class QQzoneBindResultHandler extends OnSuccessListener {
	final QQzoneLoginCallback outer;

	final UserService userManager;
	final String shareName;
	final Activity activity;
	final String accessToken;
	final String expireIn;

	QQzoneBindResultHandler(QQzoneLoginCallback outer, UserService userManager, String shareName,
	                        Activity activity, String accessToken, String expireIn) {
		this.outer = outer;
		this.userManager = userManager;
		this.shareName = shareName;
		this.activity = activity;
		this.accessToken = accessToken;
		this.expireIn = expireIn;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> map, Message msg) {
		UserService userManager = UserService.getInstance();
		// Expects a UserResult under UserResult; any other value fails the cast.
		UserResult ret = (UserResult) map.get("UserResult");
		if (ret.getCode() == 1) {
			Toast.makeText(context, "登录成功!", Toast.LENGTH_SHORT).show();
			this.userManager.saveShareTokens(5, shareName, activity,
					accessToken, expireIn);
			String accountKey = userManager.getAccountKey();
			if (accountKey == null) {
				// The login object is reached through the chain callback, auth listener, receiver
				// and outer, so every link must be non-null here.
				outer.authListener.receiver.outer.syncShare();
				Intent intent = new Intent();
				intent.setClassName(context, outer.authListener.receiver.outer.callbackActivity);
				// The intent is started from the given activity, and that activity stays open
				// afterwards.
				activity.startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setClassName(context, accountKey);
				activity.startActivity(intent);
			}
		} else if (ret.getCode() == 4) {
			Toast.makeText(
					context,
					"您绑定的" + userManager.getShareTypeName(5) + "已经被绑定过,绑定失败 !",
					Toast.LENGTH_SHORT).show();
		} else if (ret.getCode() == 2) {
			Toast.makeText(context, "您已经绑定过该分享,绑定失败", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "绑定失败", Toast.LENGTH_SHORT).show();
		}
	}
}
