/*
 * Dialog handler that sets the media-directory first-setting flag to "1" and then opens the
 * preference settings screen.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;
import android.content.Intent;

import com.allavel.common.PreferenceUtil;
import com.allavel.other.PreferenceSettingActivity;

class OpenSettingsListener implements DialogInterface.OnClickListener {
	final MovieEpisodeActivity activity;

	OpenSettingsListener(MovieEpisodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The flag is written before the settings screen opens, whatever the user then changes
		// there.
		PreferenceUtil.putDefaultStringPref(activity, "firstsetting_mediafiledir", "1");
		
		Intent i = new Intent();
		i.setClass(activity, PreferenceSettingActivity.class);
		activity.startActivity(i);
	}
}
