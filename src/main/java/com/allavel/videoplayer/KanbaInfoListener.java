/*
 * Pauses the player when buffering starts and restarts it when buffering ends. While the jc popup
 * is still up, playback stays paused instead.
 */
package com.allavel.videoplayer;

import io.vov.vitamio.MediaPlayer;

class KanbaInfoListener implements MediaPlayer.OnInfoListener {
  final KanbaVideoPlayerActivity activity;

  KanbaInfoListener(KanbaVideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onInfo(MediaPlayer player, int what, int extra) {
    // A null player skips all handling.
    if (player != null) {
      if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
        player.pause();
      } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
        if (activity.jcPopup == null) {
          player.start();
        } else {
          player.pause();
        }
      }
    }
    // Returns true for every info code, whether or not it was handled.
    return true;
  }
}
