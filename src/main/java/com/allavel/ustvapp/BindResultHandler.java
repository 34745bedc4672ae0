/*
 * Turns the UserResult left by BindAccountTask2 into user feedback once the bind task completes
 * without an error.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;
import com.allavel.user.UserResult;
import com.allavel.user.UserService;
import com.allavel.user.UserActivity;

import java.util.Map;

class BindResultHandler extends OnSuccessListener {
	
	final ShareLoginConfirmListener parent;
	
	BindResultHandler(ShareLoginConfirmListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onSuccess(Context context, Map<String, Object> resultMap, Message msg) {
		UserService userSession = UserService.getInstance();
		// If the entry is missing or null, the outer check fails and nothing is shown.
		UserResult userResult = (UserResult)resultMap.get("UserResult");
    	if (userResult != null) {
    		// Code 1 means bound: a toast, then UserActivity opens. Code 4 reports that the share
    		// type 3 account is already bound elsewhere. Code 2 reports that this share was
    		// already bound. Any other code gets a generic failure toast.
    		if (userResult.getCode() == 1) {
    			Toast.makeText(parent.parent.activity.context, "绑定成功!", Toast.LENGTH_SHORT).show();
    			Intent intent = new Intent();
    			// The activity's context builds the intent, and the same activity starts it, so
    			// UserActivity opens over the episode screen.
    			intent.setClass(parent.parent.activity.context,UserActivity.class);
    			parent.parent.activity.startActivity(intent);
    		} else if (userResult.getCode() == 4) {
    			Toast.makeText(parent.parent.activity.context, 
    					"您绑定的"+userSession.getShareTypeName(3)
						+"用户已经被绑定过,绑定失败 !", Toast.LENGTH_SHORT).show();
    		}else if(userResult.getCode() ==2){
    			Toast.makeText(parent.parent.activity.context, "您已经绑定过该分享,绑定失败", Toast.LENGTH_SHORT).show();
    		} else {
    			Toast.makeText(parent.parent.activity.context, "绑定失败", Toast.LENGTH_SHORT).show();
    		}
    	}
	}
}
