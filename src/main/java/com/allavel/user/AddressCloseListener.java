/*
 * Click handler that closes the address screen by finishing its activity, returning to the screen
 * that launched it.
 */
package com.allavel.user;

import android.view.View;

class AddressCloseListener implements android.view.View.OnClickListener {

    final com.allavel.user.AddressActivity activity;

	AddressCloseListener(com.allavel.user.AddressActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
