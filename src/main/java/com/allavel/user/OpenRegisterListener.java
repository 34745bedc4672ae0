/*
 * Click listener on the login screen that opens UserRegActivity and finishes the login activity,
 * so Back does not return to the login form.
 */
package com.allavel.user;

import android.content.Intent;
import android.view.View;

class OpenRegisterListener implements View.OnClickListener {
	final UserLoginActivity activity;
	OpenRegisterListener(UserLoginActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity.activity, UserRegActivity.class);
		
		activity.startActivity(intent);
		activity.finish();
	}
}
