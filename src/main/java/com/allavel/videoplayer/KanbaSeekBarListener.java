/*
 * Seeks the Kanba player while the user drags the seek bar and shows a buffering notice for online
 * media. It also holds off the controller hide until the drag ends.
 */
package com.allavel.videoplayer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allavel.AppResources;

class KanbaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final KanbaVideoPlayerActivity activity;

    KanbaSeekBarListener(KanbaVideoPlayerActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
        boolean fromUser) {

      // Changes made by code are ignored; only user drags trigger a seek.
      if (fromUser) {
        if (activity.isOnline) {
          // 拖动时显示缓冲提示
          LinearLayout ll = (LinearLayout) activity.findViewById(AppResources.IdResources.loading_progress_middle);

          if (ll != null) {
            // The buffering notice appears only if the video is playing at that moment.
            if (activity.videoView.isPlaying()) {
              ll.setVisibility(View.VISIBLE);

              TextView tv = (TextView) activity.findViewById(AppResources.IdResources.request_resourcename);
              if (tv != null) {
                tv.setText("缓冲 ...");
              }
            }
          }
        }

        // progress is in milliseconds because the bar's max is the duration set on prepare. Every
        // move during a drag issues its own seek.
        activity.videoView.seekTo(progress);
      }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
      // Drops pending controlHandler message 1 when a drag starts; onStopTrackingTouch schedules
      // the hide again.
      activity.controlHandler.removeMessages(1);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
      activity.scheduleControllerHide();
    }
  }
