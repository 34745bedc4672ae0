/*
 * Runs on the UI thread to turn an authorization result into the parameter map that AuthCallback
 * expects. It then hands the map to the callback, using the listener's context as the activity.
 */
package com.allavel.shareclass.qq;

import android.app.Activity;

import com.allavel.user.AuthCallback;

import java.util.HashMap;
import java.util.Map;

class QQzoneCallbackRunnable implements Runnable {
	final QQzoneAuthListener outer;
	final Object result;
	final AuthCallback callback;

	QQzoneCallbackRunnable(QQzoneAuthListener outer, Object result, AuthCallback callback) {
		this.outer = outer;
		this.result = result;
		this.callback = callback;
	}

	@Override
	public void run() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("access_token", QQzoneLogin.accessToken);
		params.put("access_token_secret", QQzoneLogin.appId);
		params.put("sina_access_expireIn", outer.expireIn);
		// The result must be of the type cast here, or the cast throws ClassCastException.
		params.put("userId", ((com.tencent.tauth.a.a_2) result).a());
		params.put("shareType", "5");
		callback.onAuthorized((Activity) outer.context, params);
	}
}
