/*
 * Background worker for the bind flow. It passes the owner's loginType, the matching share type
 * name, the user id and the three token strings to UserService.bindShareAccount. It stores the
 * returned UserResult under "UserResult" for BindSuccessHandler.
 */
package com.allavel.user;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

class BindTask3 extends TaskWorker {
	final ShareBindCallback owner;
	final String userId;

	BindTask3(ShareBindCallback owner, String userId, String access_token,
			String access_token_secret, String sina_access_expireIn) {
		this.owner = owner;
		this.userId = userId;
		this.accessToken = access_token;
		this.accessTokenSecret = access_token_secret;
		this.expireIn = sina_access_expireIn;
	}

	private final String accessToken;
	private final String accessTokenSecret;
	private final String expireIn;

	@Override
	public int doInBackground(Context ctx, Map<String, Object> params) {
		UserService userService = UserService.getInstance();
		// The fourth argument is passed as a literal null. The token strings come from
		// ShareBindCallback, which has already turned absent map entries into empty strings.
		UserResult rstObj = userService.bindShareAccount(owner.loginType,
				userService.getShareTypeName(owner.loginType), userId, null,
				ctx, accessToken, accessTokenSecret, expireIn);
		putResult("UserResult", rstObj);
		return 0;
	}
}
