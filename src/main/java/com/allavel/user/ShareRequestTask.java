/*
 * Background work that asks UserService to authorize a share for the calling app and stores the
 * returned string under "result" for the task runner. The source sent is the activity's package
 * name and the nonce is six random digits from UserUtil. The same token value is passed in two
 * argument positions of authorizeShare.
 */
package com.allavel.user;

import android.app.Activity;
import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

class ShareRequestTask extends TaskWorker {

	final AuthorizeCallback authorizeCallback;
	final Activity activity;
	final String appId;
	final String token;
	final int type;
	final String fromName;
	final String extra;

	ShareRequestTask(AuthorizeCallback authorizeCallback, Activity activity, String appId,
			String token, int type, String fromName, String extra) {
		super();
		this.authorizeCallback = authorizeCallback;
		this.activity = activity;
		this.appId = appId;
		this.token = token;
		this.type = type;
		this.fromName = fromName;
		this.extra = extra;
	}

	@Override
	public int doInBackground(Context arg0, Map<String, Object> arg1) {
		String result = null;
		String source = activity.getPackageName();
		String nonce = UserUtil.randomDigits(6);
		UserService shareManager = UserService.getInstance();
		result = shareManager.authorizeShare(activity, appId, token, type,
				source, nonce, fromName, token, extra);
		// doInBackground always returns 0. The outcome travels only through the value stored under
		// "result".
		putResult("result", result);

		return 0;
	}

}
