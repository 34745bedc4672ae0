/*
 * Reacts to BindTask2's UserResult by its code. Code 1 saves the credentials with the activity's
 * share type, shows a success toast and opens UserSyncShareActivity. Code 2 reports that the
 * username already exists, and code 0 reports a failed registration. Any other code does nothing.
 */
package com.allavel.user;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class BindSuccessCallback extends OnSuccessListener {
	final BindClickListener listener;
	final String username;
	final String password;
	BindSuccessCallback(BindClickListener listener, final String username, final String password) {
		this.listener = listener;
		this.username = username;
		this.password = password;
	}
	@Override
	public void onSuccess(Context context, Map<String, Object> taskResults, Message message) {
		UserService us = UserService.getInstance();
    		// Read from the "UserResult" key that BindTask2 fills; a missing entry would make
    		// getCode throw NullPointerException.
    		UserResult result = (UserResult)taskResults.get("UserResult");	
    		if (1 == result.getCode()) {   //绑定成功
                // The credentials are saved before the next screen is started.
                this.listener.activity.saveUserCredentials(username,password,this.listener.activity.shareType);
    			Toast.makeText(context, "注册视频快手用户成功", Toast.LENGTH_SHORT).show();
    			
    			Intent intent = new Intent();
    			intent.setClass(this.listener.activity.activity, UserSyncShareActivity.class);
    					this.listener.activity.startActivity(intent);
    		} else if(result.getCode() == 2) {
    			Toast.makeText(context, "用户名已经存在", Toast.LENGTH_SHORT).show();
    		} else if (result.getCode() == 0) {
    			Toast.makeText(context, "注册失败", Toast.LENGTH_SHORT).show();
    		}
	}
}
