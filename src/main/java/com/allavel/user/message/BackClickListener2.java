/*
 * Closes the message detail screen when the view is tapped, by finishing the activity it holds.
 */
package com.allavel.user.message;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
	private final UserMessageDetailActivity activity;

	BackClickListener2(UserMessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
