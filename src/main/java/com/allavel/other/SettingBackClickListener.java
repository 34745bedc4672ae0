/*
 * Calls finish on the settings activity it holds whenever the attached view is clicked.
 */
package com.allavel.other;

import android.view.View;

class SettingBackClickListener implements View.OnClickListener {

	SettingBackClickListener(PreferenceSettingActivity activity) {
		this.activity = activity;
	}

	final PreferenceSettingActivity activity;

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
