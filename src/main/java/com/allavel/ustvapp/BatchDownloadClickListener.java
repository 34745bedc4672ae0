package com.allavel.ustvapp;

import android.view.View;

/**
 * Download button of the batch dialog of GatherViewPagerActivity: queues the chosen episodes and
 * closes the dialog.
 */
class BatchDownloadClickListener implements View.OnClickListener {
	final GatherViewPagerActivity activity;

	BatchDownloadClickListener(GatherViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.downloadSelected(activity.toDownloadMap);
		activity.dismissDialog(1);
	}
}
