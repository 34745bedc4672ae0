/*
 * Turns touch gestures on the Kanba player into UI actions. While screenLocked is set, each
 * gesture only shows the lock button again. Otherwise a double tap switches the screen mode, and a
 * long press or single tap shows or hides the controller. Vertical swipes on the right or left
 * third change volume or brightness by the swipe's share of the screen height.
 */
package com.allavel.videoplayer;

import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;

class KanbaGestureListener extends GestureDetector.SimpleOnGestureListener {
  final KanbaVideoPlayerActivity activity;

  KanbaGestureListener(KanbaVideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onDoubleTap(MotionEvent e) {
    if(activity.screenLocked){
      activity.showLockButton(true);
     }else{
       // A double tap picks mode 1 when fullscreen is set and mode 0 otherwise.
       if (activity.fullscreen)
         activity.setScreenMode(1);
       else
         activity.setScreenMode(0);
       Log.d(activity.logTag, "onDoubleTap");
     }
      // Returning true consumes the double tap whether or not the screen is locked.
      return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
      // When locked this only re-shows the lock UI and leaves the controller alone.
      if(activity.screenLocked){
        activity.showLockButton(true);
        return;
       }

      if (activity.controlsVisible) {
        activity.hideController();
      } else {
        activity.showController();
      }
      Log.d(activity.logTag, "onLongPress");
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
        float distanceX, float distanceY) {
      // 屏幕锁定时不处理滑动
      if(activity.screenLocked){
        activity.showLockButton(true);
        return true;
      }

      // Pending what-0 messages on overlayHandler are cleared before each new adjustment.
      activity.overlayHandler.removeMessages(0);

      // The side is decided by where the swipe began, taken from the first event's x.
      float x = e1.getX();
      float y1 = e1.getRawY();
      // y1 and y2 are both raw. The delta is divided by screen height: y1 400, y2
      // 100, height 1000 gives 0.3 upward. Downward swipes are negative.
      int y2 = (int) e2.getRawY();
      Display display = activity.getWindowManager().getDefaultDisplay();
      int screenWidth = display.getWidth();
      int screenHeight = display.getHeight();

      // right side: volume
      if (x > screenWidth * 2.0 / 3.0) {
        activity.adjustVolume((y1 - y2) / screenHeight);
      // left side: brightness
      } else if (x < screenWidth / 3.0) {
        activity.adjustBrightness((y1 - y2) / screenHeight);
      }
      // The superclass result is returned, which for SimpleOnGestureListener is false.
      return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
      if(activity.screenLocked){
        activity.showLockButton(true);
       }else{
         // Showing the controller also schedules its hide, so it goes away on its own; a second
         // tap hides it at once.
         if (!activity.controlsVisible) {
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
