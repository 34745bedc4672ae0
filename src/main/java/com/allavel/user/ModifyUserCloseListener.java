/*
 * Click handler that closes the profile screen by finishing ModifyUserActivity.
 */
package com.allavel.user;

import android.view.View;

class ModifyUserCloseListener implements android.view.View.OnClickListener {
	final ModifyUserActivity activity;

	ModifyUserCloseListener(ModifyUserActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
