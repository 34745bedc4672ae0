/*
 * Starts UserMessageListActivity from UserActivity on click with no extras, using
 * activity.activity as the intent's context.
 */
package com.allavel.user;

import android.content.Intent;
import android.view.View;

import com.allavel.user.message.UserMessageListActivity;

class MessageListClickListener implements View.OnClickListener {
	final UserActivity activity;
	
	MessageListClickListener(UserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity.activity, UserMessageListActivity.class);
		activity.startActivity(intent);
	}
}
