package com.allavel.videoplayer;

import android.view.View;

class KanbaStopClickListener implements View.OnClickListener {
  final KanbaVideoPlayerActivity activity;

  KanbaStopClickListener(KanbaVideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.videoView.rewind();
    // Message 0 is still queued after rewinding. hasMessages keeps it to one pending copy.
    if (!activity.controlHandler.hasMessages(0)) {
      activity.controlHandler.sendEmptyMessage(0);
    }
    activity.scheduleControllerHide();
  }
}
