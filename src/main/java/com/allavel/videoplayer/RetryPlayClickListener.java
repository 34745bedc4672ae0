/*
 * Replay button of the error dialog: restarts playback from savedPosition, the playlist segment
 * index that the completion listener advances.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

class RetryPlayClickListener implements DialogInterface.OnClickListener {
  final KanbaErrorListener parent;

  RetryPlayClickListener(KanbaErrorListener parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    parent.activity.playFromPosition(parent.activity.savedPosition);
  }
}
