/*
 * Closes the code-entry screen without checking anything when its cancel button is tapped.
 */
package com.allavel.user.sms;

import android.view.View;

class CaptchaCancelListener implements View.OnClickListener {
	
	final BindSmsEnterCaptcha activity;
	
	CaptchaCancelListener(BindSmsEnterCaptcha activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
