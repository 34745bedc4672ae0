/*
 * Handles a finished authorization in the auto-create login flow. It takes the tokens, user id,
 * expiry and optional user entity out of the auth map and runs LoginTask in the background behind
 * a progress message. LoginSuccessHandler or LoginErrorHandler then reacts to the outcome.
 */
package com.allavel.shareclass.renren;

import android.app.Activity;

import com.allavel.common.task.TaskRunner;
import com.allavel.user.AuthCallback;

import java.util.Map;

import test.java.com.renren.api.client.entity.User;

class AutoCreateLoginCallback implements AuthCallback {
	final RenrenLogin owner;
	final int shareType;
	AutoCreateLoginCallback(RenrenLogin owner, int shareType) {
		this.owner = owner;
		this.shareType = shareType;
	}

	@Override
	public void onAuthorized(final Activity activity,
			Map<String, Object> authData) {
		// Missing keys become empty strings, not null, so the worker always gets non-null token
		// and expiry strings.
		String accessToken = authData.get("access_token") == null ? ""
				: authData.get("access_token").toString();
		String accessTokenSecret = authData.get("access_token_secret") == null ? ""
				: authData.get("access_token_secret").toString();
		String userId = authData.get("userId") == null ? ""
				: authData.get("userId").toString();
		String expireIn = authData.get("sina_access_expireIn") == null ? ""
				: authData.get("sina_access_expireIn").toString();
		// The user entity is optional; LoginTask reads it only for share type 4, and only when it
		// is non-null.
		User user = authData.get("user") == null ? null : (User) authData.get("user");

		TaskRunner taskRunner = new TaskRunner(activity);
		taskRunner.setMessage("登录中,请稍等...");
		taskRunner.setWorker(new LoginTask(this, userId, authData, activity, user, accessToken, accessTokenSecret, expireIn));
		taskRunner.setSuccessListener(new LoginSuccessHandler(this, activity));
		taskRunner.setErrorListener(new LoginErrorHandler(this, activity));
		taskRunner.execute();

	}
}
