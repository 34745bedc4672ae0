/*
 * Login button handler that starts the login on NewUserLoginActivity.
 */
package com.allavel.user;

import android.view.View;

class LoginClickListener implements android.view.View.OnClickListener {
	final NewUserLoginActivity activity;

	LoginClickListener(NewUserLoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.login();
	}

}
