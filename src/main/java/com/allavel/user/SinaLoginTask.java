/*
 * Background step that logs in with a share-type-1 account through UserService.loginWithShareMap
 * and acts on the result code. Code 3 opens UserInfoSupActivity with the share name, nickname,
 * gender and tokens so the user details can be filled in. Code 1 runs autoLogin, and every other
 * code stores the UserResult for the success listener. Each branch finishes the login activity.
 */
package com.allavel.user;

import android.content.Context;
import android.content.Intent;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

import weibo4j2.model.User;

class SinaLoginTask extends TaskWorker {

	final NewUserLoginActivity.AuthListener owner;
	final Map params;
	final User user;
	final String nickname;
	final String accessToken;
	final String expiresIn;
	final String shareName;

	SinaLoginTask(NewUserLoginActivity.AuthListener owner, String shareName, Map params, User user, String nickname,
			String accessToken, String expiresIn) {
		this.owner = owner;
		this.shareName = shareName;
		this.params = params;
		this.user = user;
		this.nickname = nickname;
		this.accessToken = accessToken;
		this.expiresIn = expiresIn;
	}

	@Override
	public int doInBackground(Context ctx, Map<String, Object> previousResult) {
		int shareType = 1;// sina
		UserService sm = UserService.getInstance();
		UserResult userRes = sm.loginWithShareMap(shareName, shareType, params, owner.activity.getApplication()
				.getPackageName(), owner.activity.self);

		if (userRes.getCode() == 3) {
			// no account is bound to this share login yet: collect the user info first
			Intent intent = new Intent();
			intent.setClass(owner.activity.getApplication(), UserInfoSupActivity.class);
			intent.putExtra("sharetype", shareType);
			intent.putExtra("sharename", shareName);
			// With a user object, the nickname and gender come from it; otherwise only the
			// nickname passed in is sent and no gender extra is set.
			if (user != null) {
				intent.putExtra("sharenickname", user.getScreenName());
				String gender = user.getGender();
				if (gender != null && gender.trim().length() > 0) {
					// Any non-blank gender other than f becomes the male label, while a null or
					// blank value is passed on unchanged.
					if (gender.equals("f"))
						gender = "女";
					else {
						gender = "男";
					}
				}
				intent.putExtra("sharegender", gender);
			} else {
				intent.putExtra("sharenickname", nickname);
			}

			intent.putExtra("access_token", accessToken);
			intent.putExtra("access_token_secret", "");
			intent.putExtra("sina_access_expireIn", expiresIn);
			owner.activity.startActivity(intent);
			putResult("UserResult", "");
			owner.activity.self.finish();

		} else if (userRes.getCode() == 1) {
			sm.autoLogin(owner.activity.self);
			owner.activity.self.finish();

		} else {
			putResult("UserResult", userRes);
			owner.activity.self.finish();

		}
		return 0;
	}

}
