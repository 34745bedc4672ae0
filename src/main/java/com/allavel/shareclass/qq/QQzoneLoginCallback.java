/*
 * Converts the authorization map to strings and runs QQzoneBindTask under a TaskRunner, with
 * QQzoneBindResultHandler on success and QQzoneLoginErrorHandler on error. The progress text is
 * the login's action label followed by a please-wait suffix.
 */
package com.allavel.shareclass.qq;

import android.app.Activity;

import com.allavel.common.task.TaskRunner;
import com.allavel.user.AuthCallback;
import com.allavel.user.UserService;

import java.util.Map;

class QQzoneLoginCallback implements AuthCallback {
	final QQzoneAuthListener authListener;

	QQzoneLoginCallback(QQzoneAuthListener authListener) {
		this.authListener = authListener;
	}

	@Override
	public void onAuthorized(Activity activity, Map<String, Object> params) {
		// Missing entries become empty strings. userId serves as the share name for both the task
		// and the result handler.
		String token = params.get("access_token") == null ? ""
				: params.get("access_token").toString();
		String tokenSecret = params.get("access_token_secret") == null ? ""
				: params.get("access_token_secret").toString();
		String userId = params.get("userId") == null ? "" : params.get("userId").toString();
		String access_expire_in = params.get("sina_access_expireIn") == null ? "" : params.get(
				"sina_access_expireIn").toString();

		UserService userManager = UserService.getInstance();
		TaskRunner taskRunner = new TaskRunner(activity);
		taskRunner.setMessage(authListener.receiver.outer.actionLabel + "中,请稍等..."); //设置提示文字
		taskRunner.setWorker(new QQzoneBindTask(this, userId, token, tokenSecret, access_expire_in, params, activity,
				userManager));
		taskRunner.setSuccessListener(new QQzoneBindResultHandler(this, userManager, userId, activity, token,
				access_expire_in));
		taskRunner.setErrorListener(new QQzoneLoginErrorHandler(this));
		// All listeners are set before execute, so the task's outcome reaches them.
		taskRunner.execute();
	}
}
