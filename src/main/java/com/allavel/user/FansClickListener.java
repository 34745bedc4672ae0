/*
 * Opens UserFriendListActivity from UserActivity with the extra "type" set to "sel_fans".
 * SelectFriendClickListener opens the same screen with "select", so this extra is what tells the
 * two launches apart.
 */
package com.allavel.user;

import android.content.Intent;
import android.view.View;

import com.allavel.user.message.UserFriendListActivity;

class FansClickListener implements View.OnClickListener {
	final UserActivity activity;
	
	FansClickListener(UserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity.activity, UserFriendListActivity.class);
		intent.putExtra("type", "sel_fans");
		activity.startActivity(intent);
	}
}
