/*
 * Dialog button handler that closes the activity behind the error listener, so playback ends when
 * the user picks the exit choice.
 */
package com.allavel.videoplayer;

import android.app.Activity;
import android.content.DialogInterface;

class ExitOnCancelListener implements DialogInterface.OnClickListener {
  /**
   * Gives access to the player activity that gets closed.
   */
  final KanbaErrorListener parent;

  ExitOnCancelListener(KanbaErrorListener parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The caller sees a cancelled playback.
    parent.activity.setResult(Activity.RESULT_CANCELED);
    parent.activity.finish();
  }
}
