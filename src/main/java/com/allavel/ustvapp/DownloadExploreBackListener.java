/*
 * Back button listener that closes the DownloadExploreListActivity it was created for by calling
 * finish.
 */
package com.allavel.ustvapp;

import android.view.View;

class DownloadExploreBackListener implements View.OnClickListener {
	final DownloadExploreListActivity activity;
	
	DownloadExploreBackListener(DownloadExploreListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
