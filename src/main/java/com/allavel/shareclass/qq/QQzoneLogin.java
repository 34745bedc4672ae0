/*
 * Starts QQ Zone authorization through the tauth SDK and waits for the result as a
 * "com.tencent.auth.BROWSER" broadcast. login and bind differ only in isBind and actionLabel, and
 * both call startAuth. startAuth clears cookies, launches the authorization, then registers a
 * fresh AuthReceiver. The receiver unregisters itself on its first delivery, keeps the token in
 * the static accessToken, and passes it on to a QQzoneAuthListener. Because authReceiver is
 * static, one receiver is kept across all instances.
 */
package com.allavel.shareclass.qq;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.allavel.common.AppLog;
import com.allavel.user.UserService;

/**
 * QQ空间授权登录
 */ 
public class QQzoneLogin {

	/**
	 * Static, so a new authorization replaces the receiver left by any earlier instance, after
	 * unregistering it from that instance's activity.
	 */
	public static AuthReceiver authReceiver;

	public static String appId = "YOUR_QQ_APP_ID";
	public String openId = "";
	/**
	 * The scope string passed to the tauth authorization call.
	 */
	public String scope = "add_share";
	/**
	 * Static and overwritten by each broadcast that carries a token.
	 */
	public static String accessToken;
	Activity activity = null;
	public String callbackActivity = "com.allavel.user.UserActivity";
	private String tag = "QQzoneLogin";
	
	boolean isBind = false;	//是否绑定
	
	/**
	 * "登录" for login and "绑定" for bind.
	 */
	String actionLabel = "";

	public QQzoneLogin(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Unregisters any previous receiver from the activity it was registered on, then registers a
	 * new one on this instance's activity.
	 */
	private void registerAuthReceiver() {
		if (authReceiver != null) {
			try {
				authReceiver.outer.activity.unregisterReceiver(authReceiver);
			} catch (IllegalArgumentException e) {
				// 已注销
			}
		}
		authReceiver = new AuthReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.tencent.auth.BROWSER");
		activity.registerReceiver(authReceiver, filter);

	}
	
	/**
	 * Same as QQLogin.syncShare: enables auto-share types "1,2,3,4,5" for the current username and
	 * swallows any failure.
	 */
	final void syncShare() {
		try {
			AppLog.logVerbose(tag, "bindSyncShare!!");
			UserService smm = UserService.getInstance();
			smm.setAutoShareAction(smm.getUsername(), "1,2,3,4,5", activity);				
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void login() {
		isBind = false;
		actionLabel = "登录";
		startAuth();
	}

	public void bind() {
		isBind = true;
		actionLabel = "绑定";
		startAuth();
	}
	
	public void startAuth() {
		// CookieSyncManager is created before CookieManager is used; removing every cookie means
		// the authorization page starts with no stored login.
		CookieSyncManager.createInstance(activity);
		CookieManager.getInstance().removeAllCookie();
		com.tencent.tauth.n.a(activity, openId, scope, appId, "get_user_info,_self",
				"auth://tauth.qq.com/", null, null);

		// Registered after the authorization is launched, replacing any receiver left from an
		// earlier attempt.
		registerAuthReceiver();
	}

	public class AuthReceiver extends BroadcastReceiver {
		final QQzoneLogin outer = QQzoneLogin.this;

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Unregistering first means later broadcasts reach no one until startAuth
				// registers again.
				outer.activity.unregisterReceiver(this);
			} catch (IllegalArgumentException e) {
				// 已注销
			}
			Bundle data = intent.getExtras();
			String raw = data.getString("raw");
			String access_token = data.getString("access_token");
			String expires_in = data.getString("expires_in");
			String error = data.getString("error");
			String error_description = data.getString("error_description");
			// Raw data and token are logged only as "***" or null; expires_in is logged as is.
			AppLog.logInfo("AuthReceiver", String.format(
					"raw: %s, access_token:%s, expires_in:%s", raw == null ? null : "***",
					access_token == null ? null : "***", expires_in));
			// A broadcast with no access_token is logged and then dropped; nothing else happens.
			if (access_token != null) {
				QQzoneLogin.accessToken = access_token;
				// The token, together with the receiver, context and expires_in, goes to
				// QQzoneAuthListener, which handles the rest.
				com.tencent.tauth.m.a(access_token, new QQzoneAuthListener(this, context, expires_in));
			}
		}
	}

	/**
	 * Created with the instance, so it is bound to the thread that built this object.
	 */
	Handler handler = new QQzoneMessageHandler(this);
}
