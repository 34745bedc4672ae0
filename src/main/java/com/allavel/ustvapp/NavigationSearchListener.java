/*
 * Click listener that writes a verbose log entry and opens the activity's search through
 * onSearchRequested.
 */
package com.allavel.ustvapp;

import android.app.Activity;
import android.view.View;

import com.allavel.common.AppLog;

final class NavigationSearchListener implements View.OnClickListener {

	final Activity activity;

	NavigationSearchListener(Activity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		AppLog.logVerbose("NavigationBar", "invoking search");
		activity.onSearchRequested();
	}
}
