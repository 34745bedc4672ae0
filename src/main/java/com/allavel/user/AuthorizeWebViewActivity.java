/*
 * Reads the target screen and share type from the intent and hands the auth view to
 * AuthorizeHelper; a failure takes the same return path as a finished authorization.
 */
package com.allavel.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.allavel.common.activity.BaseActivity;

/**
 * 分享授权过期时重新授权(extra shareType 1 或 4, callbackActivity), 结束后回到callbackActivity
 */
public class AuthorizeWebViewActivity extends BaseActivity {

	String callbackActivity;

	/** 授权结束: 回到发起授权的界面 */
	void onAuthorizeDone(Activity activity) {
		Intent intent = new Intent();
		intent.setClassName(activity, callbackActivity);
		// CLEAR_TOP finishes any activities above an existing instance of the target, so returning
		// does not stack a second copy of it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	void handleAuthFailure(Activity activity) {
		onAuthorizeDone(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		callbackActivity = getIntent().getStringExtra("callbackActivity");
		if (callbackActivity == null) {
			callbackActivity = "com.allavel.user.UserActivity";
		}
		new AuthorizeHelper().setupAuthView(getIntent().getIntExtra("shareType", 1), this, new AuthorizeCallback(this));
	}
}
