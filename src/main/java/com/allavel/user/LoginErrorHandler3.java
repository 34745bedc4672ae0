/*
 * Error listener for a UserService login task. Whatever the exception, it starts
 * NewUserLoginActivity from the supplied context, so a failed request falls back to the login
 * screen.
 */
package com.allavel.user;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.allavel.common.task.OnErrorListener;

class LoginErrorHandler3 extends OnErrorListener {
	final UserService owner;

	LoginErrorHandler3(UserService owner) {
		this.owner = owner;
	}

	@Override
	public void onError(Context context, Exception e, Message message) {
		Intent intent = new Intent();
		intent.setClass(context, NewUserLoginActivity.class);
		context.startActivity(intent);
	}
}
