/*
 * Shows the unbind result from the "UserResult" that UnbindTask stored, then returns to
 * UserActivity.
 */
package com.allavel.user;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.AppResources;
import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class UnbindSuccessHandler extends OnSuccessListener {

	final UnbindProgressListener listener;
	UnbindSuccessHandler(UnbindProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(Context cxt, Map<String, Object> paramMap,
			Message msg) {
		UserResult result = (UserResult) paramMap.get("UserResult");
		UserService shareManager = UserService.getInstance();
		// Code 1 selects the success string resource; any other code selects the failure string.
		if (result.getCode() == 1) {
			Toast.makeText(cxt, listener.unbindActivity.getString(AppResources.StringResources.str_unbind_succ), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(cxt, listener.unbindActivity.getString(AppResources.StringResources.str_unbind_failed), Toast.LENGTH_SHORT).show();
		}
	    	// UserActivity is started in both branches, so the user leaves the unbind screen
	    	// whether or not the unbind worked.
	    	Intent intent = new Intent();
	    	intent.setClass(listener.unbindActivity.activity, com.allavel.user.UserActivity.class);
	    	listener.unbindActivity.activity.startActivity(intent);
	}

}
