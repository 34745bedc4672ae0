/*
 * Click handler that closes the job list by finishing JobActivity, with nothing submitted.
 */
package com.allavel.user;

import android.view.View;

class JobCloseListener implements android.view.View.OnClickListener {
	
    final com.allavel.user.JobActivity activity;

	JobCloseListener(com.allavel.user.JobActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
