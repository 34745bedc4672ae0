/*
 * OK button of the machine-code prompt. It opens PreferenceSettingActivity from the episode
 * activity's self reference so a code can be entered, and the switch preference is not changed
 * here.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;
import android.content.Intent;

import com.allavel.other.PreferenceSettingActivity;

class MachineCodeOkClickListener implements DialogInterface.OnClickListener {
	
	private final CloudShareSwitchClickListener switchListener;

	MachineCodeOkClickListener(CloudShareSwitchClickListener switchListener) {
		this.switchListener = switchListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
        intent.setClass(switchListener.activity.self, PreferenceSettingActivity.class);
        switchListener.activity.self.startActivity(intent);
	}

}
