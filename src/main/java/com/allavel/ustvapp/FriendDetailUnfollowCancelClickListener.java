/*
 * Cancel button of the unfollow confirmation dialog. onClick does nothing, so the dialog closes
 * and the follow stays in place.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

class FriendDetailUnfollowCancelClickListener implements DialogInterface.OnClickListener {
	
	private final FriendDetailUnfollowClickListener unfollowListener;

	FriendDetailUnfollowCancelClickListener(
			FriendDetailUnfollowClickListener unfollowListener) {
		this.unfollowListener = unfollowListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
