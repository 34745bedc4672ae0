/*
 * Toggles share type 2 binding from one button: with a stored token for the current username it
 * asks the activity for the cancel-bind dialog with the QQ button ids, otherwise it opens the web
 * view activity to bind.
 */
package com.allavel.user;

import android.content.Intent;
import android.view.View;

import com.allavel.AppResources.IdResources;

class QqBindClickListener implements View.OnClickListener{
	
	final UserForVideoActivity activity;

	QqBindClickListener(UserForVideoActivity activityParam) {
		this.activity = activityParam;
	}

	@Override
	public void onClick(View v) {
		UserService userService = UserService.getInstance();
		if (userService.hasShareToken(2,
				userService.getUsername(), activity.activity)) {
			activity.showCancelBindDialog(2,
					IdResources.qq_bind_cancel_btn,
					IdResources.qq_createfriends_reg_btn);
		} else {
			Intent webviewIntent = new Intent();
			webviewIntent.setClass(activity.activity,
					WeiboWebViewActivity.class);
			// The extras are string keys; the web view activity must read "action" and
			// "callbackActivity" under these exact names.
			webviewIntent.putExtra("action", "UserBindShare");
			webviewIntent.putExtra("callbackActivity",
					"com.allavel.user.UserForVideoActivity");
			activity.startActivity(webviewIntent);
		}
	}
}
