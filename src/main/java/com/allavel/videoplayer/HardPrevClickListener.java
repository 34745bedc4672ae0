/*
 * Moves the hard-decoding player back one playlist item and plays it, never going below the first
 * item.
 */
package com.allavel.videoplayer;

import android.util.Log;
import android.view.View;

class HardPrevClickListener implements View.OnClickListener {
  final HardVideoPlayerActivity activity;

  HardPrevClickListener(HardVideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Log.v(activity.logTag, "click Previous on position " + activity.playPosition);

    // The pre-decrement stores the new position first: from 0 it becomes -1, fails the check, and
    // is reset to 0, so the first item replays.
    if (--activity.playPosition >= 0) {
      activity.playAt(activity.playPosition);
    } else {
      activity.playPosition = 0;
      activity.playAt(0);
    }
  }
}
