/*
 * Closes the phone-binding screen when the cancel button is tapped, the same as the back button.
 */
package com.allavel.user.sms;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final BindSmsActivity activity;
	
	CancelClickListener(BindSmsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
