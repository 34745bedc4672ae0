package com.allavel.ustvapp;

import android.view.View;

/**
 * Turns to the details page, where the director and actor tags lead to search.
 */
class SearchDirClickListener implements View.OnClickListener {
	final GatherViewPagerActivity activity;

	SearchDirClickListener(GatherViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(1);
	}
}
