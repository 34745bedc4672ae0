/*
 * Click handler that closes the field editor by finishing EditUserActivity, discarding any unsaved
 * input.
 */
package com.allavel.user;

import android.view.View;

class EditUserCloseListener implements android.view.View.OnClickListener {

    final com.allavel.user.EditUserActivity activity;

	EditUserCloseListener(com.allavel.user.EditUserActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
