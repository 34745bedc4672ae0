/*
 * Background step of the login flow. When loginType is non-zero, it looks up the share service for
 * that type, gets a request token for the typed credentials from KaiXinService and logs in through
 * UserService with that token. The result code decides the next step: 3 opens a profile-completion
 * screen filled from the access token, 1 auto-logs in, and any other code stores "loginfailed" for
 * LoginResultCallback. It always returns 0.
 */
package com.allavel.shareclass.kaixinlogin;

import android.content.Context;
import android.content.Intent;

import com.allavel.common.AppLog;
import com.allavel.common.task.TaskWorker;
import com.allavel.user.AbstractShareService;
import com.allavel.user.UserService;
import com.allavel.user.UserResult;
import com.allavel.user.ShareServiceFactory;
import com.allavel.user.UserInfoSupActivity;
import com.allavel.user.social.KaiXinService;

import java.util.Map;

import oauth.AccessToken;
import oauth.token.RequestToken;

class LoginTask extends TaskWorker {
	final KaixinLoginHelper owner;
	final String userName;
	final String password;
	final int shareType;

	LoginTask(KaixinLoginHelper owner, String userName, String password,
			int shareType) {
		this.owner = owner;
		this.userName = userName;
		this.password = password;
		this.shareType = shareType;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> result) {
		UserService shareManager = UserService.getInstance();

		// loginType 0 means the dialog was cancelled; nothing is stored, and the callback ignores
		// the result.
		if (owner.loginType != 0) {

			AbstractShareService si = ShareServiceFactory.getInstance()
					.getShareService(owner.loginType);

			// For type 3 the KaiXinService client is reset before use.
			if (owner.loginType == 3) {
				KaiXinService.resetClient();
			}

			if (si != null) {

				// cachedValue gets the package name if it is still null, and is set again before
				// the token request below.
				if (AbstractShareService.cachedValue == null) {
					AbstractShareService.cachedValue = owner.activity.getPackageName();
				}
				// The queried value is only written to the log; the login itself uses the token
				// pair obtained next.
				String resultValue = si.queryField(userName, password);
				String token;
				String tokenSecret;

				KaiXinService okx = new KaiXinService();
				AbstractShareService.cachedValue = owner.activity.getPackageName();
				RequestToken requestToken = okx.requestToken(userName, password);
				token = requestToken.getToken();
				tokenSecret = requestToken.getTokenSecret();

				AppLog.logVerbose(owner.tag, "res====" + resultValue);
				UserResult shareResult = shareManager.loginWithShare(
						userName, shareType, token, tokenSecret,
						owner.activity.getPackageName(), owner.activity);

				// Code 3 leads to profile completion: a second token request supplies sex,
				// birthday and nickname, with sex 0 mapped to one gender string and any other
				// value to the other. All three fields stay empty if no access token is returned.
				if (shareResult.getCode() == 3) {
					// 跳到填写用户共享资料界面

					String gender = "";
					String birth = "";
					String nickName = "";

					KaiXinService okx2 = new KaiXinService();
					RequestToken requestToken2 = okx2.requestToken(userName,
							password);

					AccessToken accessToken = requestToken2.getAccessToken();
					if (accessToken != null) {
						int sex = accessToken.getSex();
						birth = accessToken.getBirthday();
						nickName = accessToken.getNickname();
						gender = sex == 0 ? "男" : "女";
					}

					Intent intent = new Intent();
					intent.setClass(owner.activity, UserInfoSupActivity.class);
					intent.putExtra("sharetype", shareType);
					intent.putExtra("sharename", userName);
					intent.putExtra("sharegender", gender);
					intent.putExtra("sharenickname", nickName);
					intent.putExtra("sharebirth", birth);

					owner.activity.startActivity(intent);
					owner.activity.finish();
					
					// An empty string is stored under "UserResult" in place of a result object.
					putResult("UserResult", "");
				}
				else if (shareResult.getCode() == 1) {
					// Code 1 auto-logs in and finishes the activity without storing any result.
					shareManager.autoLogin(owner.activity);
					owner.activity.finish();
				} else {
					putResult("UserResult", shareResult);
					putResult("res", "loginfailed");
				}

			} else {
				// A missing share service for the type gives a plain failure with no UserResult.
				putResult("res", "loginfailed");
			}
		}
		return 0;
	}

}
