/*
 * Error listener that the Kaixin share manager registers on its TaskRunner; whatever exception or
 * message arrives, it shows one short toast asking the user to retry, on the activity passed in.
 */
package com.allavel.shareclass.kaixinshare;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class KaixinShareErrorHandler extends OnErrorListener {

	final KaixinShareManager manager;
	final Activity activity;

	KaixinShareErrorHandler(KaixinShareManager manager, Activity activity){
		this.manager = manager;
		this.activity = activity;
	}
	
	@Override
	public void onError(Context context, Exception ex, Message message) {
		Toast.makeText(activity, "分享失败,请重试.", Toast.LENGTH_SHORT).show();
	}
	
}
