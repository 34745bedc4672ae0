/*
 * Gesture listener for the third-party player screen. Double tap, long press and confirmed single
 * tap all do the same thing: request playback with index -1. The tap handlers return true to
 * consume the event.
 */
package com.allavel.videoplayer;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ThirdPartyTapListener extends GestureDetector.SimpleOnGestureListener {
	final ThirdPartyVideoPlayerActivity activity;
	ThirdPartyTapListener(ThirdPartyVideoPlayerActivity activity) {
		this.activity = activity;
	}
	// 双击
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		activity.requestPlayback(-1);
		return true;
	}

	// 长按
	@Override
	public void onLongPress(MotionEvent e) {
		activity.requestPlayback(-1);
	}

	// 单击后不再触发 onDoubleTap
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		activity.requestPlayback(-1);
		return true;
	}
}
