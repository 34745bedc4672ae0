/*
 * Sets the login screen's loginType to 3 and then shows the dialog with that same id. A later
 * dialog login therefore runs with type 3.
 */
package com.allavel.user;

import android.view.View;

class ShowType3DialogListener implements View.OnClickListener {
	final UserLoginActivity activity;
	ShowType3DialogListener(UserLoginActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.loginType = 3;
		activity.showDialog(activity.loginType);
	}
}
