/*
 * Error callback for the share login task that shows one fixed network-failure toast.
 */
package com.allavel.user;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class ShareLoginErrorHandler extends OnErrorListener {

    final NewUserLoginActivity activity;

	ShareLoginErrorHandler(NewUserLoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onError(Context context, Exception e, Message msg) {
		Toast.makeText(context, "网络问题,登录失败", Toast.LENGTH_SHORT).show();
	}

}
