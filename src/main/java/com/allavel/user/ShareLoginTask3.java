/*
 * Background worker for social login. It calls UserService.loginWithShareMap with the share name,
 * loginType, raw authorize map and app package name, then branches on the result code. Code 3
 * opens UserInfoSupActivity with profile hints and the three tokens. Code 1 logs in again and
 * syncs sharing. Other codes hand the UserResult back to ShareLoginSuccessHandler. Each path
 * finishes the activity from inside the worker.
 */
package com.allavel.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

import weibo4j2.model.User;

class ShareLoginTask3 extends TaskWorker {
	final ShareAuthCallback owner;
	final String shareName;
	final Map params;
	final Activity activity;
	final User weiboUser;
	final test.java.com.renren.api.client.entity.User renrenUser;

	ShareLoginTask3(ShareAuthCallback owner, String shareName, Map params,
			Activity activity, User weiboUser,
			test.java.com.renren.api.client.entity.User renrenUser,
			String access_token, String access_token_secret,
			String sina_access_expireIn) {
		this.owner = owner;
		this.shareName = shareName;
		this.params = params;
		this.activity = activity;
		this.weiboUser = weiboUser;
		this.renrenUser = renrenUser;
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
		// this.params is the authorize map from the constructor, not the TaskRunner params
		// argument this method receives.
		UserResult rstObj = userService.loginWithShareMap(shareName,
				owner.loginType, this.params, owner.activity.getApplication()
						.getPackageName(), activity);
		if (rstObj.getCode() == 3) {
			Intent intent = new Intent();
			intent.setClass(owner.activity.getApplication(),
					UserInfoSupActivity.class);
			intent.putExtra("sharetype", owner.loginType);
			intent.putExtra("sharename", shareName);
			// Profile extras are added only when the matching user object came in the authorize
			// map. Otherwise only share type, share name and tokens are sent.
			if (owner.loginType == 1
					&& weiboUser != null) {
				intent.putExtra("sharenickname", weiboUser.getScreenName());
				String sina_gender = weiboUser.getGender();
				// A Weibo gender of "f" becomes 女 (female), and any other non-blank value becomes
				// 男 (male). Null or blank values pass through unchanged.
				if (sina_gender != null && sina_gender.trim().length() > 0) {
					if (sina_gender.equals("f")) {
						sina_gender = "女";
					} else {
						sina_gender = "男";
					}
				}
				intent.putExtra("sharegender", sina_gender);
			} else if (owner.loginType == 4
					&& renrenUser != null) {
				intent.putExtra("sharenickname", renrenUser.getUsername());
				String renren_gender = renrenUser.getSex();
				// A Renren sex of "0" maps to 女 and any other non-blank value to 男. Unlike the
				// Weibo branch, a null or blank value becomes an empty string.
				if (renren_gender != null && renren_gender.trim().length() > 0) {
					if (renren_gender.equals("0")) {
						renren_gender = "女";
					} else {
						renren_gender = "男";
					}
				} else {
					renren_gender = "";
				}
				intent.putExtra("sharegender", renren_gender);

				String renren_birth = renrenUser.getBirthday();
				// A birthday starting with "17" has that prefix replaced by "19", so "17ab"
				// becomes "19ab". Because startsWith is checked first, indexOf returns 0 and the
				// substring drops exactly the first two characters.
				if (renren_birth != null && renren_birth.trim().length() > 0
						&& renren_birth.startsWith("17")) {
					renren_birth = "19"
							+ renren_birth.substring(
									renren_birth.indexOf("17") + "17".length(),
									renren_birth.length());
				}
				intent.putExtra("sharebirth", renren_birth);
			}
			intent.putExtra("access_token", accessToken);
			intent.putExtra("access_token_secret", accessTokenSecret);
			intent.putExtra("sina_access_expireIn", expireIn);
			owner.activity.startActivity(intent);
			putResult("UserResult", "");
			activity.finish();
		} else if (rstObj.getCode() == 1) {
			// Code 1 calls autoLogin and then bindSyncShare on the WeiboWebViewActivity before the
			// activity finishes.
			userService.autoLogin(activity);
			owner.activity.bindSyncShare();
			activity.finish();
		} else {
			putResult("UserResult", rstObj);
			activity.finish();
		}
		return 0;
	}
}
