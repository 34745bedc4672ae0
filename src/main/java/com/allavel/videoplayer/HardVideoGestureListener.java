/*
 * Turns touch gestures on the hardware-decoded player screen into player actions. A double tap
 * switches between full-screen and restored modes, long press and single tap show or hide the
 * controls, and vertical drags at the screen edges change volume or brightness. Every gesture
 * first checks the activity's locked flag; while it is set, each gesture only reveals the lock
 * button.
 */
package com.allavel.videoplayer;

import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;

class HardVideoGestureListener extends GestureDetector.SimpleOnGestureListener {
	final HardVideoPlayerActivity activity;
	HardVideoGestureListener(HardVideoPlayerActivity activity) {
		this.activity = activity;
	}
	// 双击
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (activity.locked) {
			// 切换锁定按钮显示状态
			activity.showLockButton(true);
		} else {
			if (activity.fullScreen) {
				// 全屏模式拉伸
				activity.setScreenMode(HardVideoPlayerActivity.MODE_RESTORESCREEN);
			} else {
				// 常规模式拉伸
				activity.setScreenMode(HardVideoPlayerActivity.MODE_FULLSCREEN);
			}
			Log.d(activity.logTag, "onDoubleTap");
		}
		return true;
	}

	// 长按
	@Override
	public void onLongPress(MotionEvent e) {
		// Long press toggles the controls; while locked it only reveals the lock button, like the other gestures.
		if (activity.locked) {
			// 切换锁定按钮显示状态
			activity.showLockButton(true);
			return;
		}

		if (activity.controlsShown) {
			activity.hideController();
		} else {
			activity.showController();
		}
		Log.d(activity.logTag, "onLongPress");
	}

	// 滚屏
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (activity.locked) {
			// 切换锁定按钮显示状态
			activity.showLockButton(true);
			return true;
		}

		// Removes any pending what 0 message from the controls handler while the finger is
		// dragging.
		activity.controlsHandler.removeMessages(0);
		// 滑动坐标改变
		float mOldX = e1.getX(), mOldY = e1.getRawY();
		int y = (int) e2.getRawY();
		Display disp = activity.getWindowManager().getDefaultDisplay();
		int windowWidth = disp.getWidth();
		int windowHeight = disp.getHeight();

		// The right third of the width drives volume, the left third brightness, and the middle
		// third neither. The amount is the drag height as a fraction of screen height, positive
		// when moving up: from raw Y 900 to 600 on a 1200-pixel screen gives (900 - 600) / 1200 =
		// 0.25.
		if (mOldX > windowWidth * 2.0 / 3.0) {//右边滑动
			activity.adjustVolume((mOldY - y) / windowHeight);
		} else if (mOldX < windowWidth / 3.0) {//左边滑动
			activity.adjustBrightness((mOldY - y) / windowHeight);
		}

		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	// 单击后不再触发 onDoubleTap
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (activity.locked) {
			// 切换锁定按钮显示状态
			activity.showLockButton(true);
		} else {
			// A tap that shows the controls also schedules them to hide again.
			if (!activity.controlsShown) {
				activity.showController();
				activity.scheduleControllerHide();
			} else {
				activity.hideController();
			}
			Log.d(activity.logTag, "onSingleTapConfirmed");
		}
		return true;
	}
}
