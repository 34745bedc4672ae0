/*
 * Closes the success screen when its back button is tapped; the phone was already stored in
 * onCreate.
 */
package com.allavel.user.sms;

import android.view.View;

class SuccessBackClickListener implements View.OnClickListener {
	
	final BindSmsSuccess activity;
	
	SuccessBackClickListener(BindSmsSuccess activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
