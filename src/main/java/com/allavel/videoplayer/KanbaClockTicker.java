package com.allavel.videoplayer;

import android.os.Handler;
import android.os.Message;

class KanbaClockTicker implements Runnable {
  final KanbaVideoPlayerActivity activity;
  final Handler handler;

  KanbaClockTicker( KanbaVideoPlayerActivity activity, Handler locaHandler) {
    this.activity = activity;
    this.handler = locaHandler;
  }

  @Override
  public void run() {
    // Runs until interrupted. Each 60 s sleep is followed by one message with what 1. An interrupt
    // ends the loop.
    while (true) {
      try {
        // sleep for 60 seconds
        Thread.sleep(1 * 60 * 1000);
        Message msg = new Message();
        msg.what = 1;
        this.handler.sendMessage(msg);
      } catch (InterruptedException ie) {
        ie.printStackTrace();
        return;
      }
    }
  }
}
