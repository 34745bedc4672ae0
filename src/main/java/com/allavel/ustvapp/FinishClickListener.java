/*
 * Click listener that closes the activity with finish, whatever view was clicked.
 */
package com.allavel.ustvapp;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	
	final GatherViewPagerActivity activity;
	
	FinishClickListener(GatherViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
