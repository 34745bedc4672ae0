/*
 * Bound to the moreData button, which acts as a retry after a failed load; a click calls loadMore
 * to fetch again.
 */
package com.allavel.user.message;

import android.view.View;

// 监听:重试
class RetryClickListener implements View.OnClickListener {
	final UserMessageListActivity activity;

	RetryClickListener(UserMessageListActivity activity) {
		this.activity = activity;
	}

	// 单击
	@Override
	public void onClick(View v) {
		activity.loadMore();
	}
}
