/*
 * Stand-in for the Sina Weibo Android SDK's single sign-on handler. Sign-in is not rebuilt:
 * authorize(listener) completes it at once with a token for one signed-in account.
 */
package com.weibo.sdk.android.sso;

import android.app.Activity;

import com.weibo.sdk.android.b_2;
import com.weibo.sdk.android.c.a_2;
import com.weibo.sdk.android.d_2;

public class SsoHandler {

	private final a_2 handler;

	public SsoHandler(Activity activity, b_2 weibo) {
		handler = new a_2(activity, weibo);
	}

	public void authorize(d_2 listener) {
		handler.a(listener);
	}
}
