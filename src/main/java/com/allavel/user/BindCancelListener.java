/*
 * Click listener that closes the bind screen by finishing UserRegBindActivity, with no bind
 * request made.
 */
package com.allavel.user;

import android.view.View;

class BindCancelListener implements View.OnClickListener {
	final UserRegBindActivity activity;
	BindCancelListener(UserRegBindActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
