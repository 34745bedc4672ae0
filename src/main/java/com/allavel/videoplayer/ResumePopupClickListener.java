/*
 * Handles a tap on the jc view. It dismisses and clears the popup, resumes playback through the
 * play button and stores videoplayer_jc as "1" in the default preferences.
 */
package com.allavel.videoplayer;

import android.view.View;

import com.allavel.common.PreferenceUtil;

class ResumePopupClickListener implements View.OnClickListener {
  final KanbaIdleHandler parent;

  ResumePopupClickListener(KanbaIdleHandler parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(View view) {
    if (parent.activity.jcPopup != null) {
      parent.activity.jcPopup.dismiss();
      // Once jcPopup is null, KanbaInfoListener restarts the player when buffering ends instead of
      // keeping it paused.
      parent.activity.jcPopup = null;
    }
    parent.activity.playButton.performClick();
    PreferenceUtil.putDefaultStringPref(parent.activity.getApplication(), "videoplayer_jc", "1");
  }
}
