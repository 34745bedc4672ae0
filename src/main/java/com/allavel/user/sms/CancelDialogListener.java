/*
 * When the progress dialog is cancelled, drops pending countdown ticks so CountdownHandler stops
 * advancing and does not open the code screen.
 */
package com.allavel.user.sms;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {
	
	final BindSmsActivity activity;
	
	CancelDialogListener(BindSmsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.progressHandler.removeMessages(0);
	}
}
