package com.allavel.videoplayer;

import android.view.View;

class KanbaStartClickListener implements View.OnClickListener {
  final KanbaVideoPlayerActivity activity;

  KanbaStartClickListener(KanbaVideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.videoView.forward();
    // Queued only when absent, so pressing forward repeatedly never adds a second copy.
    if (!activity.controlHandler.hasMessages(0)) {
      activity.controlHandler.sendEmptyMessage(0);
    }
    activity.scheduleControllerHide();
  }
}
