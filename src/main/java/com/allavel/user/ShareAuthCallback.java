/*
 * Authorization callback for logging in with a social account. It pulls the tokens and user id out
 * of the map the authorize page delivers and prepares state for the given type. It then runs
 * ShareLoginTask3 in a TaskRunner, with ShareLoginSuccessHandler and ShareLoginErrorHandler2
 * attached to receive the outcome.
 */
package com.allavel.user;

import android.app.Activity;

import com.allavel.common.task.TaskRunner;
import com.allavel.user.social.QQWeiboService;

import java.util.Map;

import test.java.com.renren.api.client.entity.User;

class ShareAuthCallback implements AuthCallback {
	final WeiboWebViewActivity activity;
	final int loginType;

	ShareAuthCallback(WeiboWebViewActivity activity, int loginType) {
		this.activity = activity;
		this.loginType = loginType;
	}

	@Override
	public void onAuthorized(Activity activity, Map<String, Object> map) {

		// Each missing map entry becomes an empty string, so the task always receives non-null
		// token and id strings.
		String access_token = map.get("access_token") == null ? ""
				: map.get("access_token").toString();
		String access_token_secret = map.get("access_token_secret") == null ? ""
				: map.get("access_token_secret").toString();
		String userId = map.get("userId") == null ? "" : map.get("userId")
				.toString();
		String sina_access_expireIn = map.get("sina_access_expireIn") == null ? ""
				: map.get("sina_access_expireIn").toString();

		weibo4j2.model.User user4j = null;
		User user4r = null;
		// Type 2 pushes the token and secret into the QQWeiboService singleton. Types 1 and 4
		// instead cast the "user" entry to a weibo4j2 or Renren User, which the task later reads
		// for nickname, gender and birthday. Any other type leaves both user objects null.
		if (loginType == 2) {
			QQWeiboService qwbService = (QQWeiboService) QQWeiboService
					.getInstance();
			qwbService.setCustomKey(access_token);
			qwbService.setCustomSecret(access_token_secret);
		} else if (loginType == 1) {
			user4j = map.get("user") == null ? null
					: (weibo4j2.model.User) map.get("user");
		} else if (loginType == 4) {
			user4r = map.get("user") == null ? null : (User) map.get("user");
		}

		TaskRunner taskRunner = new TaskRunner(activity);
		taskRunner.setMessage("登录中,请稍等...");
		// userId is passed in the task's shareName slot, and the whole authorize map goes along as
		// the task's params.
		taskRunner.setWorker(new ShareLoginTask3(this, userId, map, activity,
				user4j, user4r, access_token, access_token_secret,
				sina_access_expireIn));
		taskRunner.setSuccessListener(new ShareLoginSuccessHandler(this,
				activity));
		taskRunner.setErrorListener(new ShareLoginErrorHandler2(this, activity));
		taskRunner.execute();
	}
}
