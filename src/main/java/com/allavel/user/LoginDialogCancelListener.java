/*
 * Dialog button handler that sets the login activity's loginType back to 0, which the login task
 * and success handler treat as no pending login.
 */
package com.allavel.user;

import android.content.DialogInterface;

class LoginDialogCancelListener implements DialogInterface.OnClickListener{
	
	final UserLoginActivity activity;

	LoginDialogCancelListener(UserLoginActivity activityParam) {
		this.activity = activityParam;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.loginType = 0;
	}
}
