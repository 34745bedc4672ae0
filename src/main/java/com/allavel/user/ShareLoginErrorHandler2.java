/*
 * Error listener for the social login task. Any exception shows a "network problem, login failed"
 * toast and finishes the activity handed over by ShareAuthCallback.
 */
package com.allavel.user;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class ShareLoginErrorHandler2 extends OnErrorListener {
	final ShareAuthCallback owner;
	final Activity activity;

	ShareLoginErrorHandler2(ShareAuthCallback owner, Activity activity) {
		super();
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onError(Context context, Exception e, Message message) {
		Toast.makeText(context, "网络问题,登录失败", Toast.LENGTH_SHORT).show();
		activity.finish();
	}
}
