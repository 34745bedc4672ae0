/*
 * Click handler for share type 2 that first confirms a stored token for the current username, then
 * looks up the bound share and uses its stored credentials.
 */
package com.allavel.user;

import android.view.View;

/**
 * 已绑定腾讯微博时,点击后关注对应账号。
 */
class QqUnbindClickListener implements View.OnClickListener{
	
	final UserForVideoActivity activity;

	QqUnbindClickListener(UserForVideoActivity activityParam) {
		this.activity = activityParam;
	}

	@Override
	public void onClick(View v) {
		UserService userService = UserService.getInstance();
		// Without a token the click does nothing and shows no message.
		if (userService.hasShareToken(2,
				userService.getUsername(), activity.activity)) {
			ShareItem qqShareItem = userService
					.findBoundShare(2);
			userService.createFriendship(qqShareItem
					.getShareUsername(), qqShareItem
					.getSharePassword(), qqShareItem.getShareType(),
					activity.activity);
		}
	}
}
