/*
 * Button of the first-download prompt that records the first-setting preference, so later clicks
 * skip the prompt, and then opens PreferenceSettingActivity.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;
import android.content.Intent;

import com.allavel.common.PreferenceUtil;
import com.allavel.other.PreferenceSettingActivity;

class SettingsClickListener implements DialogInterface.OnClickListener {
	
	final DownloadClickListener owner;
	
	SettingsClickListener(DownloadClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Unlike the confirm path, the preference is stored here without checking whether the
		// folder is writable.
		PreferenceUtil.putDefaultStringPref(
				owner.activity, "firstsetting_mediafiledir", 
				"1");
		Intent intent = new Intent();
		intent.setClass(owner.activity, PreferenceSettingActivity.class);
		owner.activity.startActivity(intent);
	}
	
}
