/*
 * Background worker for share login of type 2. It first calls a client built with login.oauth for
 * a JSON string and reads name, nick, sex and location from its data object. It then calls
 * UserService.loginWithShareMap with the host activity and branches on the result code. Code 3
 * forwards credentials, code 1 auto-logs in without syncing shares, and other codes post the
 * UserResult.
 */
package com.allavel.shareclass.qq;

import android.content.Context;
import android.content.Intent;

import com.allavel.common.task.TaskWorker;
import com.allavel.user.UserService;
import com.allavel.user.UserResult;
import com.allavel.user.UserInfoSupActivity;

import java.util.Map;

import org.json.JSONObject;

class QQShareLoginTask extends TaskWorker {
	final QQLogin login;
	final String shareName;
	final Map params;
	final String accessToken;
	final String accessTokenSecret;
	final String expireIn;

	QQShareLoginTask(QQLogin login, String shareName, Map params, String accessToken, String accessTokenSecret,
	                 String expireIn) {
		this.login = login;
		this.shareName = shareName;
		this.params = params;
		this.accessToken = accessToken;
		this.accessTokenSecret = accessTokenSecret;
		this.expireIn = expireIn;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> param) {
		UserService userManager = UserService.getInstance();
		com.tencent.weibo.a.c weibo = new com.tencent.weibo.a.c("2.a");
		int code = 2;
		String nickName = shareName;
		String name = "";
		String nick = "";
		String sex = "";
		String location = "";

		// Any failure in the request or the JSON parsing is printed and swallowed, the fields keep
		// their empty defaults, and login still proceeds.
		try {
			String url = weibo.a(login.oauth, "json");

			// A null or empty response skips parsing entirely.
			if (url != null && url.length() > 0) {
				JSONObject json = new JSONObject(url);
				// A missing data key makes get throw a JSONException, which the catch below
				// handles.
				JSONObject data = (JSONObject) json.get("data");

				if (data != null) {
					name = data.getString("name");
					nick = data.getString("nick");
					sex = data.getString("sex");
					location = data.getString("location");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The share login uses shareName as the account name and the map given at construction,
		// not the param argument of this method.
		UserResult ret = userManager.loginWithShareMap(shareName, code, params,
				login.getApplication().getPackageName(), login.hostActivity);

		// Code 3 forwards type, name, tokens and expiry to UserInfoSupActivity and posts an empty
		// string, not a UserResult.
		if (ret.getCode() == 3) {
			Intent intent = new Intent();
			intent.setClass(login.getApplication(), UserInfoSupActivity.class);
			intent.putExtra("sharetype", code);
			intent.putExtra("sharename", shareName);
			intent.putExtra("access_token", accessToken);
			intent.putExtra("access_token_secret", accessTokenSecret);
			intent.putExtra("sina_access_expireIn", expireIn);
			login.startActivity(intent);
			putResult("UserResult", "");
			login.hostActivity.finish();
		} else if (ret.getCode() == 1) {
			// Code 1 posts no result, and autoLogin runs before the host activity closes.
			userManager.autoLogin(login.hostActivity);
			login.hostActivity.finish();
		} else {
			// Other codes hand the UserResult to the success listener. Every branch finishes the
			// host activity.
			putResult("UserResult", ret);
			login.hostActivity.finish();
		}

		return 0;
	}
}
