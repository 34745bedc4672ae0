/*
 * Cancel button of the not-logged-in dialog in FriendFollowClickListener. It does nothing, so no
 * follow starts.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

class FriendFollowCancelClickListener implements DialogInterface.OnClickListener {

	private final FriendFollowClickListener followListener;

	FriendFollowCancelClickListener(FriendFollowClickListener followListener) {
		this.followListener = followListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
	

}
