/*
 * Reacts to LoginTask's stored UserResult. On code 1 it either turns on auto sharing or jumps to a
 * stored account-key activity. On any other code it shows the server message and opens the
 * new-user login screen.
 */
package com.allavel.shareclass.renren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;
import com.allavel.user.NewUserLoginActivity;
import com.allavel.user.UserResult;
import com.allavel.user.UserService;

import java.util.Map;

class LoginSuccessHandler extends OnSuccessListener {

	final AutoCreateLoginCallback owner;

	final Activity activity;

	LoginSuccessHandler(AutoCreateLoginCallback owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> results, Message message) {
		UserService userManager = UserService.getInstance();
		UserResult userResult = (UserResult) results.get("UserResult");

		if (userResult.getCode() == 1) {
			Toast.makeText(context, "登录成功!", Toast.LENGTH_SHORT)
					.show();
			// The account key is used as an activity class name. When it is null, the flow turns
			// on auto sharing and opens callbackActivity instead.
			String auction = userManager.getAccountKey();
			if (auction == null) {
				owner.owner.bindSyncShare();
				Intent intent = new Intent();
				intent.setClassName(context, owner.owner.callbackActivity);
				owner.owner.startActivity(intent);
				activity.finish();
			} else {
				Intent intent = new Intent();
				intent.setClassName(context, auction);
				owner.owner.startActivity(intent);
				activity.finish();
			}

		} else {
			// The message from UserResult is shown unchanged before the user is sent back to the
			// login screen.
			Toast.makeText(context, userResult.getMessage(), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setClass(context, NewUserLoginActivity.class);
			owner.owner.startActivity(intent);
			activity.finish();
		}
	}

}
