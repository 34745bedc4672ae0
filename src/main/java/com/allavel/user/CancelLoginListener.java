/*
 * Dialog button handler that resets the login activity's loginType to 0, which the login task and
 * result handler treat as no login.
 */
package com.allavel.user;

import android.content.DialogInterface;

class CancelLoginListener implements DialogInterface.OnClickListener {
	
	final UserLoginActivity activity;

	CancelLoginListener(UserLoginActivity activityParam) {
		this.activity = activityParam;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.loginType = 0;
	}
}
