/*
 * Click handler that sends the user from UserSyncShareActivity back to the home screen through
 * UserService.openHomeScreen, using that activity's activity field as the context.
 */
package com.allavel.user;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
	final UserSyncShareActivity activity;

	CancelClickListener2(UserSyncShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		UserService.getInstance().openHomeScreen(activity.activity);
	}
}
