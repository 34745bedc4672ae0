/*
 * Runs when the main message queue goes idle and places the Kanba player's popups over the video
 * view: the controller at the bottom, the head bar at the top, and the jc popup in the centre with
 * a click handler that resumes play. It then schedules the controller hide. Returning false
 * removes the handler after this single run.
 */
package com.allavel.videoplayer;

import android.os.MessageQueue;
import android.view.Gravity;
import android.view.View;

class KanbaIdleHandler implements MessageQueue.IdleHandler {
  final KanbaVideoPlayerActivity activity;

  KanbaIdleHandler(KanbaVideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean queueIdle() {
    if (activity.controllerPopup != null) {
      // The controller and head popups are shown only while the video view is visible on screen.
      if (activity.videoView.isShown()) {
        activity.controllerPopup.showAtLocation(activity.videoView,
            Gravity.BOTTOM, 0, 0);
        activity.controllerPopup.update(0, 0, 0, 0, true);
        // Offline playback shows the controller right away.
        if (!activity.isOnline) {
          activity.showController();
        }
      }
    }

    if (activity.headPopup != null) {
      if (activity.videoView.isShown()) {
        activity.headPopup.showAtLocation(activity.videoView, Gravity.TOP, 0,
            0);
        activity.showHeadView();
      }
    }
    // show popup when there is jc info
    if (activity.jcPopup != null) {
      // The jc popup is shown without the isShown check that the other two popups use.
      activity.jcPopup.showAtLocation(activity.videoView, Gravity.CENTER, 0, 0);
      activity.jcView.setVisibility(View.VISIBLE);
      activity.jcView.setOnClickListener(new ResumePopupClickListener(this));
    }
    activity.scheduleControllerHide();

    return false;
  }
}
