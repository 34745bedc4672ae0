/*
 * Turns an authorization result map into a background request. It reads the share type, tokens,
 * user id and expiry from the map and runs a ShareRequestTask through a TaskRunner, whose success
 * and error go to AuthorizeResultHandler and ShareAuthErrorHandler.
 */
package com.allavel.user;

import android.app.Activity;

import com.allavel.common.task.TaskRunner;

import java.util.Map;

class AuthorizeCallback implements AuthCallback {

	final AuthorizeWebViewActivity activity;

	AuthorizeCallback(AuthorizeWebViewActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onAuthorized(Activity ctx, Map<String, Object> info) {

		// Defaults to 1 when the map lacks shareType; a present value is parsed from its string
		// form.
		int shareType = 1;

		if (info.get("shareType") != null) {
			shareType = Integer.valueOf(info.get("shareType").toString());
		}
		// Missing keys become empty strings, not null.
		String access_token = info.get("access_token") == null ? "" : info.get(
				"access_token").toString();
		String accessTokenSecret = info.get("access_token_secret") == null ? "" : info.get(
				"access_token_secret").toString();
		String userId = info.get("userId") == null ? "" : info.get("userId")
				.toString();

		String expiresIn = info.get("sina_access_expireIn") == null ? "" : info.get("sina_access_expireIn").toString();
		TaskRunner runner = new TaskRunner(ctx);
		runner.setMessage("授权中,请稍等...");
		runner.setWorker(new ShareRequestTask(this, ctx, access_token, userId, shareType, accessTokenSecret,
				expiresIn));
		runner.setSuccessListener(new AuthorizeResultHandler(this, ctx));
		runner.setErrorListener(new ShareAuthErrorHandler(this, ctx));
		runner.execute();

	}

}
