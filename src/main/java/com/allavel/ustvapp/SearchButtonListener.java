/*
 * Click listener that opens the activity's search through onSearchRequested, without logging.
 */
package com.allavel.ustvapp;

import android.app.Activity;
import android.view.View;

final class SearchButtonListener implements View.OnClickListener {

	final Activity activity;

	SearchButtonListener(Activity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.onSearchRequested();
	}
}
