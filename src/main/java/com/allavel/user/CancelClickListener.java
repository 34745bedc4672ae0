/*
 * Click listener that closes the login screen by finishing UserLoginActivity.
 */
package com.allavel.user;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final UserLoginActivity activity;
	CancelClickListener(UserLoginActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
