/*
 * Error listener for the auto-login task. Any exception from LoginResultHandler produces a
 * network-failure toast and finishes the authorization activity; the exception itself is not
 * examined.
 */
package com.allavel.shareclass.sina;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class LoginFailureHandler extends OnErrorListener {
	final AutoCreateBindCallback owner;
	final Activity activity;
    
	LoginFailureHandler(AutoCreateBindCallback owner, Activity activity) { this.owner=owner; this.activity=activity; }
    @Override
    public void onError(Context context, Exception e, Message message) {
    	  Toast.makeText(context, "网络问题,登录失败", Toast.LENGTH_SHORT).show();
		  activity.finish();
    }
}
