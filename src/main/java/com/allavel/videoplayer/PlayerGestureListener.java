package com.allavel.videoplayer;

import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

/**
 * While locked, every gesture, a long press included, only runs showLockButton(true) instead of its
 * normal action.
 */
class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final com.allavel.videoplayer.SoftVideoPlayerActivity activity;
    
    PlayerGestureListener(com.allavel.videoplayer.SoftVideoPlayerActivity activity){
        this.activity = activity;
    }

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if(activity.isLocked){
			SoftVideoPlayerActivity.showLockButton(activity, true);
			return true;
		}
		if(!activity.controllerShown){
			activity.showController();
			activity.scheduleControllerHide();
		} else {
			activity.hideController();
		}
		Log.d(activity.logTag, "onSingleTapConfirmed");
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if(activity.isLocked){
			SoftVideoPlayerActivity.showLockButton(activity, true);
			return true;
		}
		
		// Double tap restores a full-screen video and fills the screen otherwise.
		if(activity.isFullscreen){
			activity.setScreenMode(SoftVideoPlayerActivity.MODE_RESTORESCREEN);
		}else{
			activity.setScreenMode(SoftVideoPlayerActivity.MODE_FULLSCREEN);
		}
		Log.d(activity.logTag, "onDoubleTap");
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if(activity.isLocked){
			SoftVideoPlayerActivity.showLockButton(activity, true);
			return true;
		}
		
		// Cancels a pending gesture reset while the finger is still moving.
		activity.operationHandler.removeMessages(0);
		float downX = e1.getX();
		float downY = e1.getRawY();
		// downY and upY are both raw screen coordinates. Example: 900 to 600 on
		// a 1200 px screen gives 300 / 1200 = 0.25, and dragging up is positive.
		int upY = (int) e2.getRawY();
		WindowManager manager = activity.getWindowManager();
		Display display = manager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		// right third of the screen adjusts brightness, left third adjusts volume
		if(downX > screenWidth * 2.0 / 3){
			SoftVideoPlayerActivity.onBrightnessSlide(activity, (downY - upY) / screenHeight);
		}else if(downX < screenWidth / 3.0){
			SoftVideoPlayerActivity.onVolumeSlide(activity, (downY - upY) / screenHeight);
		}
		// Returns the superclass result rather than true.
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public void onLongPress(MotionEvent event) {
		if(activity.isLocked){
			SoftVideoPlayerActivity.showLockButton(activity, true);
			return;
		}
		if(activity.controllerShown){
			activity.hideController();
		} else {
			activity.showController();
		}
		Log.d(activity.logTag, "onLongPress");
	}
}
