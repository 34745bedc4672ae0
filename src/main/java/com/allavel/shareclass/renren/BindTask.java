/*
 * Runs the bind request off the main thread. It passes the share type, its display name, the user
 * id and the tokens to UserService, then stores the returned UserResult for BindSuccessHandler.
 */
package com.allavel.shareclass.renren;

import android.content.Context;

import com.allavel.common.task.TaskWorker;
import com.allavel.user.UserResult;
import com.allavel.user.UserService;

import java.util.Map;

class BindTask extends TaskWorker {
	
	final BindCallback owner;
	final String userId;
	final String accessToken;
	final String accessTokenSecret;
	final String expireIn;
	
	BindTask(BindCallback owner, String userId, String accessToken, String accessTokenSecret, String expireIn) {
		this.owner = owner;
		this.userId = userId;
		this.accessToken = accessToken;
		this.accessTokenSecret = accessTokenSecret;
		this.expireIn = expireIn;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> results) {
		UserService userManager = UserService.getInstance();
		UserResult userResult = userManager.bindShareAccount(owner.shareType,
				userManager.getShareTypeName(owner.shareType), userId,
				null, context, accessToken, accessTokenSecret, expireIn);
		// Stored under the key BindSuccessHandler reads. The returned 0 carries no status, because
		// the outcome travels in the result map.
		putResult("UserResult", userResult);
		return 0;
	}
	
}
