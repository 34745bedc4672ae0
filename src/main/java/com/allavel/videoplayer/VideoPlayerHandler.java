/*
 * Main-thread handler for the built-in player. Its only handled message, what 0, hides the
 * controls; every message is then passed to the base handler.
 */
package com.allavel.videoplayer;

import android.os.Handler;
import android.os.Message;

class VideoPlayerHandler extends Handler {
	final VideoPlayerActivity activity;
	VideoPlayerHandler(final VideoPlayerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.hideControls();
			break;
		}
		super.handleMessage(msg);
	}
}
