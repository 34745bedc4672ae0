/*
 * Returns to MyKSActivity with index 0 and closes GatherViewPagerActivity.
 */
package com.allavel.ustvapp;

import android.content.Intent;
import android.view.View;

/**
 * Goes back to the home screen and closes GatherViewPagerActivity.
 */
class GoHomeClickListener implements View.OnClickListener {
	final GatherViewPagerActivity activity;

	GoHomeClickListener(GatherViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, MyKSActivity.class);
		intent.putExtra("index", 0);
		// CLEAR_TOP pops the activities above an existing MyKSActivity instead of stacking a new
		// one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
