/*
 * Dialog button handler with an empty body, so pressing that button only lets the dialog close in
 * the usual way.
 */
package com.allavel.other;

import android.content.DialogInterface;

class SettingNoopClickListener implements
		DialogInterface.OnClickListener {

	SettingNoopClickListener(PreferenceSettingActivity activity) {
		this.activity = activity;
	}

	final PreferenceSettingActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
