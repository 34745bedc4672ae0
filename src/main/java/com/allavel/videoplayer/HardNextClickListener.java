/*
 * Moves the hard-decoding player to the next playlist item and plays it, stopping at the last item
 * instead of going past it.
 */
package com.allavel.videoplayer;

import android.util.Log;
import android.view.View;

class HardNextClickListener implements View.OnClickListener {
  final HardVideoPlayerActivity activity;

  HardNextClickListener(HardVideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Log.v(activity.logTag, "click Previous on position " + activity.playPosition);

    // The pre-increment stores the new position before the check: with 3 items at position 2 it
    // becomes 3, fails, and is reset to 2, so the last item replays.
    if (++activity.playPosition < activity.playList.size()) {
      activity.playAt(activity.playPosition);
    } else {
      activity.playPosition = activity.playList.size() - 1;
      activity.playAt(activity.playPosition);
    }
  }
}
