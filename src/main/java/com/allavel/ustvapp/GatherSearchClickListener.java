/*
 * Starts SearchActivity with the name given at construction as the ACTION_SEARCH query. When built
 * with disabled set to true, clicks do nothing, and a null name also starts nothing.
 */
package com.allavel.ustvapp;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;

class GatherSearchClickListener implements View.OnClickListener {

	GatherSearchClickListener(GatherViewPagerActivity activity, boolean disabled, String name) {
		this.activity = activity;
		this.disabled = disabled;
		this.name = name;
	}

	@Override
	public void onClick(View v) {
		if (disabled)
			return;

		Intent intent = new Intent();
		if (name != null) {
			intent.setAction(Intent.ACTION_SEARCH);
			intent.putExtra(SearchManager.QUERY, name);
			intent.setClass(activity.context, SearchActivity.class);
			activity.startActivity(intent);
		}
	}

	private final String name;
	private final GatherViewPagerActivity activity;
	private final boolean disabled;
}
