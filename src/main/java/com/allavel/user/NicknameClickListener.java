/*
 * Click handler on the profile screen that opens EditUserActivity set up to edit the nickname.
 */
package com.allavel.user;

import android.content.Intent;
import android.view.View;

class NicknameClickListener implements android.view.View.OnClickListener {

    final com.allavel.user.ModifyUserActivity activity;
	final UserService api;

	NicknameClickListener(com.allavel.user.ModifyUserActivity activity,
			com.allavel.user.UserService api) {
		super();
		this.activity = activity;
		this.api = api;
	}

	@Override
	public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity.activity, EditUserActivity.class);
        // "type" picks the field the editor works on, and the same value later decides what
        // EditUserResultHandler updates locally.
        intent.putExtra("type", "nickname");
        // "content" fills the editor with the current nickname.
        intent.putExtra("content", api.getNickname());
        activity.startActivity(intent);
	}

}
