/*
 * Click handler that asks the info activity to show its date picker, passing the activity itself
 * as argument.
 */
package com.allavel.user;

import android.view.View;

class SaveClickListener implements View.OnClickListener {

	final UserInfoSupActivity activity;

	SaveClickListener(UserInfoSupActivity activityParam) {
		this.activity = activityParam;
	}

	@Override
	public void onClick(View v) {
		activity.showDatePicker(activity);
	}
}
