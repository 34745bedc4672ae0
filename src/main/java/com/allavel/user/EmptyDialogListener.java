/*
 * Dialog button listener whose click does nothing, so pressing the button only dismisses the
 * dialog.
 */
package com.allavel.user;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
	
	final UserActivity userActivity;
	EmptyDialogListener(UserActivity userActivity) {
		this.userActivity = userActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {}

}
