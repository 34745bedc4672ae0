/*
 * Click on a related-app icon: records an applist_click analytics event with the asset type, then
 * asks the activity to show details from that app's map.
 */
package com.allavel.ustvapp;

import android.view.View;

import com.allavel.common.AnalyticsHelper;

import java.util.Map;

class RelatedAppClickListener implements View.OnClickListener {
	final MovieEpisodeHandler parent;
	final Map item;
	RelatedAppClickListener(MovieEpisodeHandler parent, Map item) {
		this.parent = parent;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		AnalyticsHelper.onEvent(parent.activity.context, "applist_click", parent.activity.assetType);				
		parent.activity.showAppInfo(item);
		return;
	}
}
