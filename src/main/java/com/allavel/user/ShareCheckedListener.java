/*
 * Copies a checkbox state into needCreateFriend on UserBindShareActivity. After a successful bind,
 * BindResultHandler reads it to decide whether to create a friendship.
 */
package com.allavel.user;

import android.widget.CompoundButton;

class ShareCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final UserBindShareActivity activity;
	
	ShareCheckedListener(UserBindShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.needCreateFriend = isChecked;
	}
}
