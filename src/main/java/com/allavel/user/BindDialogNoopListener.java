/*
 * Dialog button listener with an empty onClick, so pressing the button changes no state on the
 * bind screen.
 */
package com.allavel.user;

import android.content.DialogInterface;

class BindDialogNoopListener implements DialogInterface.OnClickListener {
	final UserRegBindActivity activity;
	BindDialogNoopListener(UserRegBindActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
