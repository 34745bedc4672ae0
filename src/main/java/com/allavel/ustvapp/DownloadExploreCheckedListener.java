/*
 * Saves the check box state as the continue-play preference on every toggle, straight from the
 * checked flag, with no other UI change.
 */
package com.allavel.ustvapp;

import android.widget.CompoundButton;

import com.allavel.common.PreferenceUtil;

class DownloadExploreCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final DownloadExploreListActivity activity;
	
	DownloadExploreCheckedListener(DownloadExploreListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		PreferenceUtil.saveContinuePlay(activity.getApplication(), flag);
	}
}
