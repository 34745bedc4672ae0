/*
 * Background worker that logs in with a share account of type 2 through
 * UserService.loginWithShareMap and acts on the returned code. Code 3 forwards the tokens to
 * UserInfoSupActivity, code 1 auto-logs in and syncs shares, and other codes post the UserResult
 * for the success listener.
 */
package com.allavel.shareclass.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.allavel.common.task.TaskWorker;
import com.allavel.user.UserService;
import com.allavel.user.UserResult;
import com.allavel.user.UserInfoSupActivity;

import java.util.Map;

class QQShareBindTask extends TaskWorker {
	final QQLogin login;
	final String shareName;
	final Map params;
	final Activity activity;
	final String accessToken;
	final String accessTokenSecret;
	final String expireIn;

	QQShareBindTask(QQLogin login, String shareName, Map params, Activity activity, String accessToken,
	                String accessTokenSecret, String expireIn) {
		this.login = login;
		this.shareName = shareName;
		this.params = params;
		this.activity = activity;
		this.accessToken = accessToken;
		this.accessTokenSecret = accessTokenSecret;
		this.expireIn = expireIn;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> param) {
		UserService userManager = UserService.getInstance();
		int code = 2;
		UserResult ret = userManager.loginWithShareMap(shareName, code, params,
				login.getApplication().getPackageName(), activity);
		// Code 3 starts UserInfoSupActivity with the share type, name, tokens and expiry as
		// extras. It then posts an empty string under UserResult instead of a UserResult object.
		if (ret.getCode() == 3) {
			Intent intent = new Intent();
			intent.setClass(login.getApplication(), UserInfoSupActivity.class);
			intent.putExtra("sharetype", code);
			intent.putExtra("sharename", shareName);
			intent.putExtra("access_token", accessToken);
			intent.putExtra("access_token_secret", accessTokenSecret);
			intent.putExtra("sina_access_expireIn", expireIn);
			login.startActivity(intent);
			putResult("UserResult", "");
			activity.finish();
		} else if (ret.getCode() == 1) {
			// Code 1 posts nothing. autoLogin and syncShare run before the activity is finished.
			userManager.autoLogin(activity);
			login.syncShare();
			activity.finish();
		} else {
			// Other codes post the UserResult. The given activity is finished in every branch.
			putResult("UserResult", ret);
			activity.finish();
		}
		return 0;
	}
}
