/*
 * Click listener on the registration screen that opens NewUserLoginActivity and finishes the
 * registration activity, so Back does not return to the form.
 */
package com.allavel.user;

import android.content.Intent;
import android.view.View;

class OpenLoginListener2 implements View.OnClickListener {
	final UserRegActivity activity;
	OpenLoginListener2(UserRegActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity.activity, NewUserLoginActivity.class);
		
		activity.startActivity(intent);
		activity.finish();
	}
}
