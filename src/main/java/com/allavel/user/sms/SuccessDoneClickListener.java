/*
 * Closes the success screen when the done button is tapped, the same as the back button.
 */
package com.allavel.user.sms;

import android.view.View;

class SuccessDoneClickListener implements View.OnClickListener {

	final BindSmsSuccess activity;
	
	SuccessDoneClickListener(BindSmsSuccess activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
