/*
 * Reads the UserResult that BindTask stored under "UserResult" and turns its code into a toast.
 * Only code 1 syncs share settings and opens the caller's callback activity, and every branch
 * closes the authorization activity.
 */
package com.allavel.shareclass.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;
import com.allavel.user.UserService;
import com.allavel.user.UserResult;

import java.util.Map;

class BindSuccessHandler extends OnSuccessListener {
	final UserBindCallback owner;
	final Activity activity;
	
	BindSuccessHandler(UserBindCallback owner, Activity activity) { this.owner=owner; this.activity=activity; }
	@Override
	public void onSuccess(Context context, Map<String, Object> values,
			Message message) {
		UserService shareManager = UserService.getInstance();
		final UserResult result = (UserResult) values.get("UserResult");
		if (result.getCode() == 1) {
			Toast.makeText(context, "绑定成功!", Toast.LENGTH_SHORT).show();
			owner.login.syncShareBind();
			Intent i = new Intent();
			i.setClassName(context, owner.login.callbackActivity);
			owner.login.startActivity(i);
			activity.finish();

			
		} else if (result.getCode() == 4) {

			// Code 4 reports that the share account is already bound, naming the share type by its
			// display name.
			Toast.makeText(context, "您绑定的" + shareManager.getShareTypeName(owner.shareType) + "已经被绑定过,绑定失败 !", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else if (result.getCode() == 2) {
			// Code 2 reports that the current user has already bound this share.
			Toast.makeText(context, "您已经绑定过该分享,绑定失败", Toast.LENGTH_SHORT).show();
			activity.finish();
	
 
		} else {
			Toast.makeText(context, "绑定失败", Toast.LENGTH_SHORT).show();
			activity.finish();
			
		}
		
	}

}
