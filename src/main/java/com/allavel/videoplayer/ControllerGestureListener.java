/*
 * Turns touch gestures on the player into activity actions. A double tap switches between the
 * original and full-screen scales. A long press or a confirmed single tap shows the controls when
 * they are hidden.
 */
package com.allavel.videoplayer;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.allavel.common.AppLog;

class ControllerGestureListener extends GestureDetector.SimpleOnGestureListener{

	final VideoPlayerActivity activity;
	ControllerGestureListener(VideoPlayerActivity vpActivity) {
		this.activity = vpActivity;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// A double tap flips the scale based on the current fullScreen flag.
		if (activity.fullScreen) {
			activity.setScreenScale(activity.SCALE_ORIGINAL);
		} else {
			activity.setScreenScale(activity.SCALE_FULL_SCREEN);
		}
		
		AppLog.logDebug(activity.logTag, "onDoubleTap");
		return true;
    }
	
	@Override
	public void onLongPress(MotionEvent e) {
		if(!activity.controlsVisible)
			activity.showControls();
		AppLog.logDebug(activity.logTag, "onLongPress");
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// A tap only shows the controls. It never hides them here, so controls that are already
		// visible stay as they are.
		if(!activity.controlsVisible)
			activity.showControls();
		AppLog.logDebug(activity.logTag, "onSingleTapConfirmed");
		return true;
	}
}
