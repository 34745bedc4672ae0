/*
 * Reports a failed login task with a short toast and finishes the activity that hosted the
 * authorization, whatever the exception was.
 */
package com.allavel.shareclass.renren;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class LoginErrorHandler extends OnErrorListener {

	final AutoCreateLoginCallback owner;

	final Activity activity;

	LoginErrorHandler(AutoCreateLoginCallback owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onError(Context context, Exception exception, Message message) {
		// Neither the exception nor the message is inspected.
		Toast.makeText(context, "网络问题,登录失败", Toast.LENGTH_SHORT)
				.show();
		activity.finish();
	}

}
