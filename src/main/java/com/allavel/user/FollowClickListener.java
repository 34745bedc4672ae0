/*
 * On click, follows the account behind the bound share of type 1 using that share's stored
 * credentials and confirms with a toast naming it; without such a share it asks the activity to
 * show dialog 3.
 */
package com.allavel.user;

import android.view.View;
import android.widget.Toast;

class FollowClickListener implements View.OnClickListener{
	
	final UserForVideoActivity activity;

	FollowClickListener(UserForVideoActivity activityParam) {
		this.activity = activityParam;
	}

	@Override
	public void onClick(View v) {
		UserService userService = UserService.getInstance();
		ShareItem sinaShareItem = userService
				.findBoundShare(1);
		// A null share leads to dialog 3 instead of a follow call.
		if (sinaShareItem != null) {
			userService.createFriendship(sinaShareItem
					.getShareUsername(), sinaShareItem
					.getSharePassword(), sinaShareItem.getShareType(),
					activity.activity);
			Toast.makeText(activity.activity,
					"您关注了星河" + sinaShareItem.getShareName(),
					Toast.LENGTH_SHORT).show();
		} else {
			activity.showDialog(3);
		}
	}
}
