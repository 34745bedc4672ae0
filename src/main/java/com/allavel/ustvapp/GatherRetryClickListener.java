/*
 * Retry button of the load-failure dialog from GatherLoadErrorHandler; it calls startVideoInfoTask
 * on the activity to start the video-info load again.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

class GatherRetryClickListener implements DialogInterface.OnClickListener {

	GatherRetryClickListener(GatherLoadErrorHandler callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        callback.activity.startVideoInfoTask();
	}
	private final GatherLoadErrorHandler callback;
}
