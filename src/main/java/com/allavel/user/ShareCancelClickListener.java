/*
 * Dialog button handler that ignores which button was pressed and sends the user to the home
 * screen through UserService.openHomeScreen.
 */
package com.allavel.user;

import android.content.DialogInterface;

class ShareCancelClickListener implements DialogInterface.OnClickListener {
	final ShareListActivity activity;

	ShareCancelClickListener(ShareListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UserService sm = UserService.getInstance();
		// 返回首页
		sm.openHomeScreen(activity.activity);

	}
}
