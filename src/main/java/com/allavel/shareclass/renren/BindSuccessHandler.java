/*
 * Reacts to BindTask by reading the UserResult it stored and branching on its code. Only code 1
 * saves the share tokens, turns on auto sharing and opens the callback activity.
 */
package com.allavel.shareclass.renren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;
import com.allavel.user.UserResult;
import com.allavel.user.UserService;

import java.util.Map;

class BindSuccessHandler extends OnSuccessListener {

	final BindCallback owner;

	final UserService userManager;

	final Activity activity;
	
	final String userId;
	final String accessToken;
	final String expireIn;
	
	BindSuccessHandler(BindCallback owner,
			UserService userManager, Activity activity, String userId, String accessToken, String expireIn) {
		this.owner = owner;
		this.userManager = userManager;
		this.activity = activity;
		this.userId = userId;
		this.accessToken = accessToken;
		this.expireIn = expireIn;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> results, Message message) {
		UserService userService = UserService.getInstance();
		UserResult userResult = (UserResult) results.get("UserResult");
		// Code 1 means the bind worked. Codes 4 and 2 get their own messages and any other code
		// gets a generic failure; every branch finishes the activity.
		if (userResult.getCode() == 1) {
			Toast.makeText(context, "绑定成功!", Toast.LENGTH_SHORT)
					.show();
			// Without stored credentials, the tokens are keyed by the share account's user id;
			// otherwise they are keyed by the logged-in user name from UserService.
			if (!userManager.hasStoredCredentials(activity)) {
				userManager.saveShareTokens(owner.shareType, userId, activity, accessToken, expireIn);
			} else {
				userManager.saveShareTokens(owner.shareType, userManager.getUsername(), activity, accessToken, expireIn);
			}
			owner.owner.bindSyncShare();
			Intent intent = new Intent();
			// callbackActivity is a class-name string; it defaults to the user activity when the
			// launching intent gave none.
			intent.setClassName(context, owner.owner.callbackActivity);
			owner.owner.startActivity(intent);

			activity.finish();

		} else if (userResult.getCode() == 4) {
			Toast.makeText(
					context,
					"您绑定的"
							+ userService
									.getShareTypeName(owner.shareType)
							+ "已经被绑定过,绑定失败 !", Toast.LENGTH_SHORT)
					.show();
			activity.finish();
		} else if (userResult.getCode() == 2) {
			Toast.makeText(context, "您已经绑定过该分享,绑定失败",
					Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			Toast.makeText(context, "绑定失败", Toast.LENGTH_SHORT)
					.show();
			activity.finish();
		}
	}

}
