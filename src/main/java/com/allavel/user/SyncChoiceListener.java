/*
 * Keeps userActivity.selectedShares in step with a multi-choice dialog, keying each ticked item by
 * its position plus one as a string. Ticking position 0 adds key "1", and unticking it removes
 * that key.
 */
package com.allavel.user;

import android.content.DialogInterface;

class SyncChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	
	final UserActivity userActivity;

	SyncChoiceListener(UserActivity userActivity) {
		this.userActivity = userActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		if (isChecked) {
			userActivity.selectedShares.put("" + (which+1), "");
		} else {
			userActivity.selectedShares.remove("" + (which+1));
		}
	}
	
}
