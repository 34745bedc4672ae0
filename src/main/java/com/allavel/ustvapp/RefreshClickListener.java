/*
 * Click listener that calls the activity's createShortcut, ignoring which view was clicked.
 */
package com.allavel.ustvapp;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	
	final GatherViewPagerActivity activity;
	
	RefreshClickListener(GatherViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {		
		activity.createShortcut();
	}

}
