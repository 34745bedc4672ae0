/*
 * Click handler on WeiboPromptActivity that calls bindSyncShare first and then finishes the
 * activity.
 */
package com.allavel.user;

import android.view.View;

class PromptClickListener implements View.OnClickListener {
	final WeiboPromptActivity activity;

	PromptClickListener(WeiboPromptActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.bindSyncShare();
		this.activity.finish();
	}
}
