/*
 * Closes the UserActivity it was built with by calling finish on each click.
 */
package com.allavel.user;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final UserActivity activity;
	
	FinishClickListener(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
