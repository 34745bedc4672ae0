/*
 * Closes the server-message dialog on the phone screen when its only button is tapped.
 */
package com.allavel.user.sms;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	
	final BindSmsActivity activity;
	
	DismissDialogListener(BindSmsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
