/*
 * Dialog button listener with an empty onClick, so pressing the button changes no registration
 * state.
 */
package com.allavel.user;

import android.content.DialogInterface;

class RegDialogNoopListener implements DialogInterface.OnClickListener {
	final UserRegActivity activity;
	RegDialogNoopListener(UserRegActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
