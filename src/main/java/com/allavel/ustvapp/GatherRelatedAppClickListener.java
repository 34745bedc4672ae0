package com.allavel.ustvapp;

import android.view.View;

import java.util.Map;

/**
 * Opens the detail dialog of one related app on the details page.
 */
class GatherRelatedAppClickListener implements View.OnClickListener {
	final GatherViewPagerActivity activity;
	final Map<String, String> app;

	GatherRelatedAppClickListener(GatherViewPagerActivity activity, Map<String, String> app) {
		this.activity = activity;
		this.app = app;
	}

	@Override
	public void onClick(View v) {
		activity.showRelativeAppDialog(app);
	}
}
