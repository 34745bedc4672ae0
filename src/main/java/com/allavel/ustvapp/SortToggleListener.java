/*
 * Switches the episode list order by rewriting "desc" to "asc" or back in activity.listUrl, as the
 * clicked view's tag says, then clears the adapter, resets totalCount and loads again.
 */
package com.allavel.ustvapp;

import android.view.View;

import com.allavel.common.StringUtils2;

class SortToggleListener implements View.OnClickListener {
	final MovieAssetActivity activity;
	
	SortToggleListener(MovieAssetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Nothing happens until AssetLoadedHandler2 has built a list URL.
		if (activity.listUrl == null || "".equals(activity.listUrl)) return;
		
		if(v.getTag().equals("asc")) {
			activity.listUrl = StringUtils2.replace(activity.listUrl, "desc", "asc");	
		} else if(v.getTag().equals("desc")){
		    activity.listUrl = StringUtils2.replace(activity.listUrl, "asc", "desc");
		}
		activity.totalCount = 0;
		((MovieAssetActivity.EpisodeRowAdapter)activity.getListAdapter()).clear();
		activity.loadMore();
	}
}
