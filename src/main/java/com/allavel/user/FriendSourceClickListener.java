/*
 * Starts FriendSourceActivity from UserActivity with no extras. The intent's context is
 * activity.activity, while startActivity is called on the UserActivity itself.
 */
package com.allavel.user;

import android.content.Intent;
import android.view.View;

import com.allavel.user.friends.FriendSourceActivity;

class FriendSourceClickListener implements View.OnClickListener {
	final UserActivity activity;
	
	FriendSourceClickListener(UserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity.activity, FriendSourceActivity.class);
		activity.startActivity(intent);
	}
}
