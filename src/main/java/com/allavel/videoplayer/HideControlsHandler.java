/*
 * Handler that hides the operation overlay for any message, whatever its code, so posting a
 * delayed message delays the hide.
 */
package com.allavel.videoplayer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideControlsHandler extends Handler {
	final KanbaVideoPlayerActivity activity;
	
	HideControlsHandler(KanbaVideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.operationOverlay.setVisibility(View.GONE);
	}
}
