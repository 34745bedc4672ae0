/*
 * Click handler for one job entry: the job value is read from the clicked view's tag and submitted
 * through the activity.
 */
package com.allavel.user;

import android.view.View;

class JobItemClickListener implements android.view.View.OnClickListener {
	
    final com.allavel.user.JobActivity activity;

	JobItemClickListener(com.allavel.user.JobActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String key = v.getTag().toString();
		activity.submitJob(key);
	}

}
