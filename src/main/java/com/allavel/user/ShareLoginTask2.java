/*
 * Shares with credentials typed into the dialog and, on success, logs in with them in the
 * background. It first loads any stored share token into that platform's static token field, then
 * checks the account with a type-specific query: type 1 goes through the ShareServiceFactory2
 * client and type 4 through the service. Other types leave res null and do nothing more. When the
 * check passes, fetchResult is called, and a result from it starts an AutoLoginThread.
 */
package com.allavel.user;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

import test.java.com.renren.api.client.Renren;

import weibo4j2.WeiboOauth2;

class ShareLoginTask2 extends TaskWorker {
	final SubmitShareDialogListener owner;
	final String username;
	final String password;

	ShareLoginTask2(SubmitShareDialogListener owner, String username, String password) {
		this.owner = owner;
		this.username = username;
		this.password = password;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> previousResult) throws Exception {
		UserService sm = UserService.getInstance();
		ShareServiceFactory shareService = ShareServiceFactory.getInstance();
		AbstractShareService service = shareService.getShareService(owner.shareType);
		AbstractShareClient client = ShareServiceFactory2.getInstance().getShareService(owner.shareType);
		String token = "";
		// Without stored credentials the token stays an empty string, not null, so the type checks
		// below still run.
		if (sm.hasStoredCredentials(owner.activity.activity)) {
			token = sm.getShareToken(sm.getUsername(), owner.activity.activity, owner.shareType);
		}
		String res = null;
		if (token != null && owner.shareType == 1) {
			WeiboOauth2.token = token;
			res = client.queryText(username, password);
		} else if (token != null && owner.shareType == 4) {
			Renren.accessToken = token;
			res = service.queryField(username, password);
		}
		if (res != null) {
			AbstractShareService.cachedValue = owner.activity.activity.getPackageName();
			ShareParams params = new ShareParams(sm.getExtraInfo());
			Map map = service.fetchResult(username, password, params);
			if (map != null && map.containsKey("result")) {
				res = map.get("result").toString();
			} else
				res = null;
			if (res != null) {
				// log in with the shared account in the background
				new AutoLoginThread(this).start();

			}
		}
		putResult("res", res);
		return 0;
	}
}
