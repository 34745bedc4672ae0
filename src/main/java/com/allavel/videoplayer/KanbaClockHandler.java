/*
 * Handler that writes the current time, formatted as HH:mm, into the Kanba activity's clock text.
 */
package com.allavel.videoplayer;

import android.os.Handler;
import android.os.Message;

import com.allavel.common.DateUtils;

import java.util.Date;

class KanbaClockHandler extends Handler {
  final KanbaVideoPlayerActivity activity;

  KanbaClockHandler(KanbaVideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    // The what value is never checked, so any message refreshes the clock.
    String dateString = DateUtils.format(new Date(), "HH:mm");
    this.activity.clockText.setText(dateString);
  }
}
