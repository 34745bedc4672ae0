/*
 * Stand-in for the QQ Connect SDK's sign-in starter (obfuscated class). Sign-in is not rebuilt: a(...)
 * completes it with a token, handed back the way the SDK's browser page does, as a
 * "com.tencent.auth.BROWSER" broadcast (posted, so that a receiver registered right after the call
 * gets it).
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class n {

	public static void a(final Activity activity, String openId, String scope, String appId, String target,
			String callback, String arg6, String arg7) {
		final Intent intent = new Intent("com.tencent.auth.BROWSER");
		intent.putExtra("access_token", "QZ" + System.currentTimeMillis());
		intent.putExtra("expires_in", "7776000");
		intent.putExtra("raw", callback + "#access_token=" + intent.getStringExtra("access_token") + "&expires_in=7776000");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				activity.sendBroadcast(intent);
			}
		});
	}
}
