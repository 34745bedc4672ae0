/*
 * Toggles the Kanba player between play and pause, using resumeOnStart as the current state: false
 * means this click starts playback. Starting swaps in the stop icon and queues controlHandler
 * message 0. Pausing swaps in the play icon, drops pending message 0 and shows a paused notice in
 * the loading overlay. Afterwards the flag flips and the controller hide is rescheduled.
 */
package com.allavel.videoplayer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allavel.AppResources;

class KanbaPlayPauseClickListener implements View.OnClickListener {
  final KanbaVideoPlayerActivity activity;

  KanbaPlayPauseClickListener(KanbaVideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    if (false == activity.resumeOnStart) {
      activity.videoView.start();
      activity.playButton.setImageResource(AppResources.DrawableResources.vtmplayer_stop);
      // hasMessages keeps at most one message 0 pending, however often play is tapped.
      if (!activity.controlHandler.hasMessages(0)) {
        activity.controlHandler.sendEmptyMessage(0);
      }
    } else {
      activity.videoView.pause();
      activity.playButton.setImageResource(AppResources.DrawableResources.vtmplayer_play);
      activity.controlHandler.removeMessages(0);
      // 暂停时显示暂停提示
      LinearLayout ll = (LinearLayout) activity.findViewById(AppResources.IdResources.loading_progress_middle);

      if (ll != null) {
        // The paused notice appears only once the view reports it is not playing.
        if (!activity.videoView.isPlaying()) {
          ll.setVisibility(View.VISIBLE);

          TextView tv = (TextView) activity.findViewById(AppResources.IdResources.request_resourcename);
          if (tv != null) {
            tv.setText("暂停中");
            ProgressBar pgb = (ProgressBar) activity.findViewById(AppResources.IdResources.loading_progress);
            if (pgb != null) {
              pgb.setVisibility(View.GONE);
            }
          }
        }
      }
    }

    // Example: KanbaPreparedListener clicks with resumeOnStart true, which pauses and sets the
    // flag to false. The later tap on the jc view then takes the start branch.
    activity.resumeOnStart = !activity.resumeOnStart;
    activity.scheduleControllerHide();
  }
}
