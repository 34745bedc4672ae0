/*
 * Click handler that closes the supplementary info screen by finishing its activity, with nothing
 * saved.
 */
package com.allavel.user;

import android.view.View;

class UserInfoCloseListener implements View.OnClickListener {
	
	final UserInfoSupActivity activity;

	UserInfoCloseListener(UserInfoSupActivity activityParam) {
		this.activity = activityParam;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
