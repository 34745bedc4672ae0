/*
 * Error listener for a login task that shows a short network-failure toast and finishes the login
 * activity, whatever the exception was.
 */
package com.allavel.user;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class LoginErrorCallback extends OnErrorListener {
	final NewUserLoginActivity.AuthListener owner;

	LoginErrorCallback(NewUserLoginActivity.AuthListener owner) {
		this.owner = owner;
	}

	@Override
	public void onError(Context ctx, Exception e, Message msg) {

		Toast.makeText(ctx, "网络问题,登录失败", Toast.LENGTH_SHORT).show();
		owner.activity.self.finish();
	}
}
