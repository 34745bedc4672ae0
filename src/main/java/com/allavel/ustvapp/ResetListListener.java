/*
 * Reloads the asset from scratch: totalCount goes to 0 and the episode adapter is emptied before
 * loadVideoInfo, so old rows are not kept.
 */
package com.allavel.ustvapp;

import android.view.View;

class ResetListListener implements View.OnClickListener {
	final MovieAssetActivity activity;
	
	ResetListListener(MovieAssetActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onClick(View v) {
		activity.totalCount = 0;
		((MovieAssetActivity.EpisodeRowAdapter)activity.getListAdapter()).clear();
		activity.loadVideoInfo();
	}
}
