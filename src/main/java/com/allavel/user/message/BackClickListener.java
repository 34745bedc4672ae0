/*
 * Closes the message list activity when its back button is clicked, returning to the previous
 * screen.
 */
package com.allavel.user.message;

import android.view.View;

// 监听:返回
class BackClickListener implements View.OnClickListener {
	final UserMessageListActivity activity;

	BackClickListener(UserMessageListActivity activity) {
		this.activity = activity;
	}

	// 单击
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
