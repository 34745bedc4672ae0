package com.allavel.videoplayer;

/**
 * Calls playNextVideo(1) off the main thread for KanbaCompletionListener.
 */
class KanbaCompletionRunnable implements Runnable {
  final KanbaCompletionListener parent;

  KanbaCompletionRunnable(KanbaCompletionListener parent) {
    this.parent = parent;
  }

  @Override
  public void run() {
    parent.activity.playNextVideo(1);
  }
}
