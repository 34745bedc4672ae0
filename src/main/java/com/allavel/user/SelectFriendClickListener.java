/*
 * Opens UserFriendListActivity from UserActivity with "type" set to "select". FansClickListener
 * opens the same screen with "sel_fans" instead.
 */
package com.allavel.user;

import android.content.Intent;
import android.view.View;

import com.allavel.user.message.UserFriendListActivity;

class SelectFriendClickListener implements View.OnClickListener {
	final UserActivity activity;
	
	SelectFriendClickListener(UserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity.activity, UserFriendListActivity.class);
		intent.putExtra("type", "select");
		activity.startActivity(intent);
	}
}
