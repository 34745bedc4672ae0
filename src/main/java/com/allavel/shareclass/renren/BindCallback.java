/*
 * Handles a finished authorization in the bind flow. It takes the token, secret, user id and
 * expiry from the auth map and runs BindTask in the background. Afterwards BindSuccessHandler
 * stores the tokens and routes the user, or BindErrorHandler reports the failure.
 */
package com.allavel.shareclass.renren;

import android.app.Activity;

import com.allavel.common.task.TaskRunner;
import com.allavel.user.AuthCallback;
import com.allavel.user.UserService;

import java.util.Map;

class BindCallback implements AuthCallback {
	final RenrenLogin owner;
	final int shareType;
	BindCallback(RenrenLogin owner, int shareType) {
		this.owner = owner;
		this.shareType = shareType;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onAuthorized(final Activity activity, Map<String, Object> authData) {
		// Absent entries become empty strings, so BindTask and BindSuccessHandler never get null
		// values.
		String accessToken = authData.get("access_token") == null ? "" : authData.get("access_token").toString();
		String accessTokenSecret = authData.get("access_token_secret") == null ? "" : authData.get("access_token_secret").toString();
		final String userId = authData.get("userId") == null ? "" : authData.get("userId").toString();
		String expireIn = authData.get("sina_access_expireIn") == null ? "" : authData.get("sina_access_expireIn").toString();

		// Handed to the success handler, which uses it to choose the user name the share tokens
		// are saved under.
		final UserService userManager = UserService.getInstance();

		TaskRunner taskRunner = new TaskRunner(activity);
		taskRunner.setMessage("绑定中,请稍等...");
		taskRunner
				.setWorker(new BindTask(this, userId, accessToken, accessTokenSecret, expireIn));
		taskRunner
				.setSuccessListener(new BindSuccessHandler(this, userManager,
						activity, userId, accessToken, expireIn));
		taskRunner.setErrorListener(new BindErrorHandler(
				this, activity));
		taskRunner.execute();
	}
}
