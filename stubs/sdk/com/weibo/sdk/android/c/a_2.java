/*
 * Stand-in for the Sina Weibo Android SDK's single sign-on handler (obfuscated class). Sign-in is not
 * rebuilt: a(listener) completes it at once with a token for one signed-in account.
 */
package com.weibo.sdk.android.c;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.b_2;
import com.weibo.sdk.android.d_2;

public class a_2 {

	public a_2(Activity activity, b_2 weibo) {
	}

	public void a(d_2 listener) {
		Bundle values = new Bundle();
		values.putString("access_token", "2.00sso" + System.currentTimeMillis());
		values.putString("expires_in", "86400");
		values.putString("uid", "1860000001");
		values.putString("userName", "微博用户");
		listener.a(values);
	}

	public void a(int requestCode, int resultCode, Intent data) {
	}
}
