/*
 * Closes the feedback activity it was built with whenever the attached view is clicked, by calling
 * finish.
 */
package com.allavel.other;

import android.view.View;

class FeedbackBackClickListener implements View.OnClickListener {
	
	FeedbackBackClickListener(KSUserOpinionFeedActivity activity) {
		this.activity=activity;
	}

	final KSUserOpinionFeedActivity activity;

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
