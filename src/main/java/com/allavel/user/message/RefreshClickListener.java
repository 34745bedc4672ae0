/*
 * Click handler that asks the activity to reload its messages with the refresh flag set.
 */
package com.allavel.user.message;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	private final UserMessageDetailActivity activity;
	
	RefreshClickListener(UserMessageDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.loadMessages(true);
	}
	
}
