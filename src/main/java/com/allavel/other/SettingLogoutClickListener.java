/*
 * Dialog button handler that calls UserService.autoLogin with the activity's own activity field;
 * it ignores which dialog and which button fired it.
 */
package com.allavel.other;

import android.content.DialogInterface;

import com.allavel.user.UserService;

class SettingLogoutClickListener implements
		DialogInterface.OnClickListener {

	SettingLogoutClickListener(PreferenceSettingActivity activity) {
		this.activity = activity;
	}

	final PreferenceSettingActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UserService.getInstance().autoLogin(activity.activity);
	}

}
