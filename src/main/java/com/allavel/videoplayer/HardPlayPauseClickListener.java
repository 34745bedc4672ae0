/*
 * Toggles the hard-decoding player between playing and paused, using the activity's playing flag
 * as the current state. Starting swaps in the stop icon, queues MSG_PROGRESS and calls onPlay on
 * playbackListener. Pausing swaps in the play icon, drops pending MSG_PROGRESS messages, shows a
 * paused notice in the loading overlay and calls onPause. In both cases the flag flips and the
 * controller hide is rescheduled.
 */
package com.allavel.videoplayer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allavel.AppResources;

class HardPlayPauseClickListener implements View.OnClickListener {
  final HardVideoPlayerActivity activity;

  HardPlayPauseClickListener(HardVideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    if (false == activity.playing) {
      activity.videoView.start();
      activity.playButton.setImageResource(AppResources.DrawableResources.vtmplayer_stop);
      // The progress message is queued only when absent, so repeated taps never stack a second copy.
      if (!activity.controlHandler.hasMessages(HardVideoPlayerActivity.MSG_PROGRESS)) {
        activity.controlHandler.sendEmptyMessage(HardVideoPlayerActivity.MSG_PROGRESS);
      }

      // playbackListener is optional; when it is null nobody is notified. The call passes null as
      // its argument.
      if(activity.playbackListener != null){
        activity.playbackListener.onPlay(null);
      }
    } else {
      activity.videoView.pause();
      activity.playButton.setImageResource(AppResources.DrawableResources.vtmplayer_play);
      // Dropping the pending MSG_PROGRESS messages stops that message from being handled while
      // playback is paused.
      activity.controlHandler.removeMessages(HardVideoPlayerActivity.MSG_PROGRESS);
      // 暂停时显示暂停提示
      LinearLayout ll = (LinearLayout) activity.findViewById(AppResources.IdResources.loading_progress_middle);

      if (ll != null) {
        // The paused notice appears only if the view reports it is no longer playing after
        // pause().
        if (!activity.videoView.isPlaying()) {
          ll.setVisibility(View.VISIBLE);

          TextView tv = (TextView) activity.findViewById(AppResources.IdResources.request_resourcename);
          if (tv != null) {
            tv.setText("暂停中");
            // The spinner is hidden so only the paused text shows in the overlay.
            ProgressBar pgb = (ProgressBar) activity.findViewById(AppResources.IdResources.loading_progress);
            if (pgb != null) {
              pgb.setVisibility(View.GONE);
            }
          }
        }
      }

      if(activity.playbackListener != null){
        activity.playbackListener.onPause(null);
      }
    }

    // Flipped after the branch, so the next click takes the other branch.
    activity.playing = !activity.playing;
    activity.scheduleControllerHide();
  }
}
