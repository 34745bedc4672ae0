/*
 * Dialog button listener with an empty onClick; pressing the button leaves the bind screen's state
 * unchanged.
 */
package com.allavel.user;

import android.content.DialogInterface;

class BindDialogNoopListener3 implements DialogInterface.OnClickListener {
	final UserRegBindActivity activity;
	BindDialogNoopListener3(UserRegBindActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
