/*
 * Background worker that asks UserService to bind the authorized share account and stores the
 * UserResult under "UserResult" for BindSuccessHandler. It always returns 0, so the result code
 * alone decides success.
 */
package com.allavel.shareclass.sina;

import android.content.Context;

import com.allavel.common.task.TaskWorker;
import com.allavel.user.UserService;
import com.allavel.user.UserResult;

import java.util.Map;

class BindTask extends TaskWorker {
	final UserBindCallback owner;
	
	final String userid;
	final String access_token,access_token_secret,sina_access_expireIn;
	
	BindTask(UserBindCallback owner, String userid, final String access_token,final String access_token_secret,final String sina_access_expireIn) {
		this.owner = owner;
		this.userid = userid;
		this.access_token = access_token;
		this.access_token_secret = access_token_secret;
		this.sina_access_expireIn = sina_access_expireIn;
	}


	@Override
	public int doInBackground(Context context, Map<String, Object> values) {
		UserService shareManager = UserService.getInstance();
		
	
		// The type and its display name both come from the owning callback's shareType, so they
		// always match.
		UserResult result = shareManager.bindShareAccount(owner.shareType, 
				shareManager.getShareTypeName(owner.shareType), userid, null, context,access_token,access_token_secret,sina_access_expireIn);
		this.putResult("UserResult", result);
		return 0;
	}
}
