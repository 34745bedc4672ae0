/*
 * Dialog button listener with an empty click handler; the button press only dismisses the dialog.
 */
package com.allavel.user;

import android.content.DialogInterface;

class NoopDialogListener implements DialogInterface.OnClickListener {
	
	final UserActivity userActivity;
	NoopDialogListener(UserActivity userActivity) {
		this.userActivity = userActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {}

}
