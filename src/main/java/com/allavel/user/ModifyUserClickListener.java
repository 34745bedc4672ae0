/*
 * Opens ModifyUserActivity from UserActivity when clicked, with no extras. The intent uses
 * activity.activity as its context, and the UserActivity starts it.
 */
package com.allavel.user;

import android.content.Intent;
import android.view.View;

class ModifyUserClickListener implements View.OnClickListener {
	final UserActivity activity;
	
	ModifyUserClickListener(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity.activity, ModifyUserActivity.class);
		activity.startActivity(intent);
	}
}
