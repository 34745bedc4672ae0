/*
 * Closes the server-message dialog on the code-entry screen when its button is tapped. The screen
 * stays open for another try.
 */
package com.allavel.user.sms;

import android.content.DialogInterface;

class CaptchaDialogCancelListener implements DialogInterface.OnClickListener {
	
	final BindSmsEnterCaptcha activity;
	
	CaptchaDialogCancelListener(BindSmsEnterCaptcha activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
