/*
 * Background worker for the zone flow with share type 5. When the login is in bind mode it binds
 * the share account; otherwise it logs in with the share map. Code 3 forwards credentials to
 * UserInfoSupActivity. Code 1 saves tokens and then either finishes the activity or posts a
 * bind-success message to the login's handler. Other codes post the UserResult.
 */
package com.allavel.shareclass.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.allavel.common.task.TaskWorker;
import com.allavel.user.UserService;
import com.allavel.user.UserResult;
import com.allavel.user.UserInfoSupActivity;

import java.util.Map;

class QQzoneBindTask extends TaskWorker {
	final QQzoneLoginCallback outer;
	final String shareName;
	final String accessToken;
	final String accessTokenSecret;
	final String expireIn;
	final Map params;
	final Activity activity;
	final UserService userManager;

	QQzoneBindTask(QQzoneLoginCallback outer, String shareName, String accessToken, String accessTokenSecret,
	               String expireIn, Map params, Activity activity, UserService userManager) {
		this.outer = outer;
		this.shareName = shareName;
		this.accessToken = accessToken;
		this.accessTokenSecret = accessTokenSecret;
		this.expireIn = expireIn;
		this.params = params;
		this.activity = activity;
		this.userManager = userManager;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> param) {
		UserService userManager = UserService.getInstance();
		int code = 5;
		UserResult ret;
		if (outer.authListener.receiver.outer.isBind) {
			// The bind call passes the share type's display name from getShareTypeName, a null
			// argument, and this method's context rather than the activity.
			ret = userManager.bindShareAccount(code, userManager.getShareTypeName(code), shareName, null,
					context, accessToken, accessTokenSecret, expireIn);
		} else {
			//登录
			ret = userManager.loginWithShareMap(shareName, code, params, activity.getApplication().getPackageName(),
					activity);
		}

		if (ret.getCode() == 3) {
			Intent intent = new Intent();
			intent.setClass(activity.getApplication(), UserInfoSupActivity.class);
			intent.putExtra("sharetype", code);
			intent.putExtra("sharename", shareName);
			intent.putExtra("access_token", accessToken);
			intent.putExtra("access_token_secret", accessTokenSecret);
			intent.putExtra("sina_access_expireIn", expireIn);
			activity.startActivity(intent);
			putResult("UserResult", "");
			activity.finish();
		} else if (ret.getCode() == 1) {
			// Code 1 posts no UserResult. In bind mode the activity stays open and the success
			// text reaches the user through the login's handler. autoLogin runs last in both
			// modes.
			this.userManager.saveShareTokens(code, shareName, activity, accessToken, expireIn);
			if (!outer.authListener.receiver.outer.isBind) {
				activity.finish();
			} else {
				Message message = Message.obtain(outer.authListener.receiver.outer.handler);
				message.obj = "绑定成功";
				message.sendToTarget();
			}
			userManager.autoLogin(activity);
		} else {
			putResult("UserResult", ret);
		}
		return 0;
	}
}
