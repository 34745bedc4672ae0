/*
 * Click handler that closes the login screen by finishing the NewUserLoginActivity it was given.
 */
package com.allavel.user;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final NewUserLoginActivity activity;

	CloseClickListener(NewUserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
