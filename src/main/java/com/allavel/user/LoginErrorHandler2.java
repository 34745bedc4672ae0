/*
 * Error callback for the login task that only shows a network-failure toast; the exception and
 * message are ignored and the login screen stays open for another try.
 */
package com.allavel.user;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class LoginErrorHandler2 extends OnErrorListener {
	
	final UserLoginActivity activity;

	LoginErrorHandler2(UserLoginActivity activityParam) {
		this.activity = activityParam;
	}

	@Override
	public void onError(Context context, Exception e, Message msg) {

		Toast.makeText(context, "网络问题,登录失败",
				Toast.LENGTH_SHORT).show();
	}
}
