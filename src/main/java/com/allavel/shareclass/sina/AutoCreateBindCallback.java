/*
 * Handles a finished Weibo authorization for automatic sign-in. It copies the token fields out of
 * the result map and runs LoginResultHandler in a TaskRunner, which then reports to
 * LoginSuccessHandler or LoginFailureHandler.
 */
package com.allavel.shareclass.sina;

import android.app.Activity;

import com.allavel.common.task.TaskRunner;
import com.allavel.user.AuthCallback;

import java.util.Map;

import weibo4j2.model.User;

/**
 * 自动注册并绑定
 *
 */
class AutoCreateBindCallback implements AuthCallback{

	final SinaLogin login;
	
    AutoCreateBindCallback(SinaLogin login) {
		this.login = login;
	}

	@Override
	public void onAuthorized(Activity activity, Map<String, Object> authresultmap) {
		// Missing keys become empty strings rather than null. TokenResultRunnable puts no
		// "access_token_secret" key, so on that path the secret is always empty.
		final String access_token = authresultmap.get("access_token")==null?"":authresultmap.get("access_token").toString();
		final String access_token_secret = authresultmap.get("access_token_secret")==null?"":authresultmap.get("access_token_secret").toString();
		final String userid = authresultmap.get("userId") == null?"":authresultmap.get("userId").toString();
		final String sina_access_expireIn =authresultmap.get("sina_access_expireIn") == null ? "" :authresultmap.get("sina_access_expireIn").toString();
		final User weiboUser = authresultmap.get("user") == null ? null : (User)authresultmap.get("user");
		
		TaskRunner tr = new TaskRunner(activity);
		tr.setMessage("登录中,请稍等...");
		
		// The worker also gets the whole map, which it forwards to loginWithShareMap.
		tr.setWorker(new LoginResultHandler(this,userid, authresultmap,activity,weiboUser,access_token,access_token_secret,sina_access_expireIn));
		tr.setSuccessListener(new LoginSuccessHandler(this, activity));
		tr.setErrorListener(new LoginFailureHandler(this, activity));
		tr.execute();
	}
}
