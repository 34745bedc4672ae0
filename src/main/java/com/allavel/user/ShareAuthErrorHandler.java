/*
 * Error callback for share authorization: shows a network-failure toast, lets the callback's
 * activity handle the failure for the given activity, then finishes that activity.
 */
package com.allavel.user;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class ShareAuthErrorHandler extends OnErrorListener {
	
	final AuthorizeCallback authHelper;
	final Activity activity;

	ShareAuthErrorHandler(
			AuthorizeCallback authHelperParam, Activity activityParam) {
		this.authHelper = authHelperParam;
		this.activity = activityParam;
	}

	@Override
	public void onError(Context context, Exception e, Message msg) {
		Toast.makeText(context, "网络问题,授权失败", Toast.LENGTH_SHORT).show();
		// Failure handling runs before finish, while the activity is still alive.
		authHelper.activity.handleAuthFailure(activity);
		activity.finish();
	}
}
