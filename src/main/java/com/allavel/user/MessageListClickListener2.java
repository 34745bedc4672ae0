/*
 * Click handler that opens the user message list screen with an explicit intent, using the held
 * activity's inner activity as context.
 */
package com.allavel.user;

import android.content.Intent;
import android.view.View;

import com.allavel.user.message.UserMessageListActivity;

class MessageListClickListener2 implements View.OnClickListener{
	
	final UserForVideoActivity activity;

	MessageListClickListener2(UserForVideoActivity activityParam) {
		this.activity = activityParam;
	}

	@Override
	public void onClick(View v) {
		Intent userMessageIntent = new Intent();
		userMessageIntent.setClass(activity.activity,
				UserMessageListActivity.class);
		activity.startActivity(userMessageIntent);
	}
}
