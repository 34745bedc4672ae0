/*
 * Listener for the Kanba activity's VitamioVideoView; it holds the activity reference and declares
 * no methods of its own.
 */
package com.allavel.videoplayer;

class KanbaVideoViewCallback implements VitamioVideoView.VideoViewListener {
  final KanbaVideoPlayerActivity activity;

  KanbaVideoViewCallback(KanbaVideoPlayerActivity activity) {
    this.activity = activity;
  }
}
