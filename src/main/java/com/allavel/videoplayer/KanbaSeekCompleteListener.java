/*
 * Runs after a seek finishes. It queues controlHandler message 0 if none is pending, makes the
 * loading overlay visible and reschedules the controller hide.
 */
package com.allavel.videoplayer;

import android.view.View;
import android.widget.LinearLayout;

import com.allavel.AppResources;

import io.vov.vitamio.MediaPlayer;

class KanbaSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
  final KanbaVideoPlayerActivity activity;

  KanbaSeekCompleteListener(KanbaVideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSeekComplete(MediaPlayer mp) {
    if (!activity.controlHandler.hasMessages(0)) {
      activity.controlHandler.sendEmptyMessage(0);
    }

    LinearLayout ll = (LinearLayout) activity.findViewById(AppResources.IdResources.loading_progress_middle);
    // This listener only makes the overlay visible; it never hides it.
    if (ll != null) {
      ll.setVisibility(View.VISIBLE);
    }

    activity.scheduleControllerHide();
  }
}
