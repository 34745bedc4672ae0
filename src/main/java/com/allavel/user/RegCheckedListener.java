/*
 * Copies the registration terms checkbox into the activity's termsAccepted flag and logs it. It
 * shows dialog 1 on every change, whether the box was checked or unchecked.
 */
package com.allavel.user;

import android.util.Log;
import android.widget.CompoundButton;

class RegCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final UserRegActivity activity;
	RegCheckedListener(UserRegActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.termsAccepted = isChecked;
		Log.v(activity.logTag, "CheckBox "+activity.termsAccepted);
		activity.showDialog(1);
	}
}
