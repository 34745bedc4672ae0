/*
 * OK button of the not-logged-in dialog. It starts UserService's auto-login on the friend detail
 * screen's activity, and the follow itself is not retried here.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

import com.allavel.user.UserService;

class FriendFollowLoginOkClickListener implements DialogInterface.OnClickListener {

	private final FriendFollowClickListener followListener;

	FriendFollowLoginOkClickListener(FriendFollowClickListener followListener) {
		this.followListener = followListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UserService.getInstance().autoLogin(followListener.activity.activity);
	}
}
