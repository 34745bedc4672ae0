/*
 * Part of the Sina Weibo Android SDK stand-in: the sign-in is not rebuilt, it completes at once
 * with a token for one fixed Weibo user, handed to the listener as the SDK would.
 */
package com.weibo.sdk.android;

import android.os.Bundle;

public class Tokens {

	public static final String UID = "1900000001";

	public static void complete(d_2 listener) {
		Bundle values = new Bundle();
		values.putString("access_token", "weibo-token-" + UID);
		values.putString("expires_in", "2592000");
		values.putString("uid", UID);
		values.putString("userName", "weibo" + UID);
		listener.a(values);
	}
}
