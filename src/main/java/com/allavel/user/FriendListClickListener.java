/*
 * Click handler that opens the friend list screen with an explicit intent, using the held
 * activity's inner activity as context and starting it from the video user activity.
 */
package com.allavel.user;

import android.content.Intent;
import android.view.View;

import com.allavel.user.message.UserFriendListActivity;

class FriendListClickListener implements View.OnClickListener{
	
	final UserForVideoActivity activity;

	FriendListClickListener(UserForVideoActivity activityParam) {
		this.activity = activityParam;
	}

	@Override
	public void onClick(View v) {
		Intent userFriendListIntent = new Intent();
		userFriendListIntent.setClass(activity.activity,
				UserFriendListActivity.class);
		activity.startActivity(userFriendListIntent);
	}
}
