/*
 * Error listener registered on QqWeiboShareManager's TaskRunner; for any exception it shows a
 * single short toast asking the user to retry, on the activity passed in.
 */
package com.allavel.shareclass.qqshare;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class QqWeiboShareErrorHandler extends OnErrorListener {

	final QqWeiboShareManager manager;
	final Activity activity;

	QqWeiboShareErrorHandler(QqWeiboShareManager manager, Activity activity){
		this.manager = manager;
		this.activity = activity;
	}
	
	@Override
	public void onError(Context context, Exception ex, Message message) {
		Toast.makeText(activity, "分享失败,请重试.", Toast.LENGTH_SHORT).show();
	}	

}
