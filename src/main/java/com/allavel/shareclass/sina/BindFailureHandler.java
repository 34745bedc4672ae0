/*
 * Error listener for the bind task. On any failure it shows a network-failure toast and closes the
 * authorization activity, without looking at the exception or message.
 */
package com.allavel.shareclass.sina;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class BindFailureHandler extends OnErrorListener  {
	
	final UserBindCallback owner;
	final Activity activity;
	
	BindFailureHandler(UserBindCallback owner, Activity activity) { this.owner=owner; this.activity=activity; }
	@Override
	public void onError(Context context, Exception e, Message message) {
		Toast.makeText(context, "网络问题,绑定失败", Toast.LENGTH_SHORT).show();
		activity.finish();
	}

}
