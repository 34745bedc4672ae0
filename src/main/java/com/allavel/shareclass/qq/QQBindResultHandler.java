/*
 * Success listener for a bind request: it reads the UserResult posted under the key UserResult,
 * toasts an outcome message, and finishes the login's host activity in every branch. Code 1 saves
 * the share tokens with share type 2, syncs shares and opens the callback activity. Code 4, code 2
 * and any other code only toast a specific or generic failure.
 */
package com.allavel.shareclass.qq;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;
import com.allavel.user.UserService;
import com.allavel.user.UserResult;

import java.util.Map;

class QQBindResultHandler extends OnSuccessListener {
	final QQLogin login;
	final UserService userManager;
	final String shareName;
	final String accessToken;
	final String accessTokenSecret;

	QQBindResultHandler(QQLogin login, UserService userManager, String shareName, String accessToken,
	                    String accessTokenSecret) {
		this.login = login;
		this.userManager = userManager;
		this.shareName = shareName;
		this.accessToken = accessToken;
		this.accessTokenSecret = accessTokenSecret;
	}

	/**
	 * 运行处理的结果
	 */
	@Override
	public void onSuccess(Context context, Map<String, Object> map, Message msg) {
		UserService userManager = UserService.getInstance();
		// Expects a UserResult under UserResult; any other value fails the cast.
		UserResult ret = (UserResult) map.get("UserResult");
		if (ret.getCode() == 1) {
			Toast.makeText(context, "绑定成功!", Toast.LENGTH_SHORT).show();
			// With no stored credentials, the tokens are saved under the share name. Otherwise
			// they are saved under the current username from userManager.
			if (!this.userManager.hasStoredCredentials(login.hostActivity)){
				this.userManager.saveShareTokens(2, shareName, login.hostActivity,
						accessToken, accessTokenSecret);
			} else {
				this.userManager.saveShareTokens(2,this.userManager.getUsername(), login.hostActivity,
						accessToken, accessTokenSecret);
			}
			login.syncShare();

			// The callback activity is named by the class-name string login.callbackActivity,
			// resolved against this context's package.
			Intent intent = new Intent();
			intent.setClassName(context, login.callbackActivity);
			login.startActivity(intent);
			login.hostActivity.finish();
		} else if (ret.getCode() == 4) {
			Toast.makeText(context, "您绑定的" + userManager.getShareTypeName(2) + "已经被绑定过,绑定失败 !", Toast.LENGTH_SHORT).show();
			login.hostActivity.finish();
		} else if (ret.getCode() == 2) {
			Toast.makeText(context, "您已经绑定过该分享,绑定失败", Toast.LENGTH_SHORT).show();
			login.hostActivity.finish();
		} else {
			Toast.makeText(context, "绑定失败", Toast.LENGTH_SHORT).show();
			login.hostActivity.finish();
		}
	}
}
