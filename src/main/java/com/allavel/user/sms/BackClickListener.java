/*
 * Closes the phone-binding screen when its back button is tapped, by finishing the owning
 * activity.
 */
package com.allavel.user.sms;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	
	final BindSmsActivity activity;
	
	BackClickListener(BindSmsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
