/*
 * Confirm button of the unfollow dialog. It calls cancelFollow on the friend detail activity with
 * the "fromUser" extra of the intent that opened that activity.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

class FriendDetailUnfollowConfirmClickListener implements DialogInterface.OnClickListener {
	
	private final FriendDetailUnfollowClickListener unfollowListener;

	FriendDetailUnfollowConfirmClickListener(
			FriendDetailUnfollowClickListener unfollowListener) {
		this.unfollowListener = unfollowListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		unfollowListener.activity.cancelFollow(unfollowListener.activity.getIntent().getStringExtra("fromUser"));
	}

}
