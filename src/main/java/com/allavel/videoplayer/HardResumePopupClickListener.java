/*
 * Handles a tap on the resume popup. It dismisses the popup, resumes playback through the play
 * button and stores videoplayer_jc as "1" in the default preferences.
 */
package com.allavel.videoplayer;

import android.view.View;

import com.allavel.common.PreferenceUtil;

class HardResumePopupClickListener implements View.OnClickListener {
  final HardPlayerControlsHolder parent;

  HardResumePopupClickListener(HardPlayerControlsHolder parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(View view) {
    if (parent.activity.jcPopup != null) {
      parent.activity.jcPopup.dismiss();
      // Clearing the field records that the popup is gone once it is dismissed.
      parent.activity.jcPopup = null;
    }
    // performClick runs the play button's own listener, so resuming takes the same path as a real
    // tap.
    parent.activity.playButton.performClick();
    PreferenceUtil.putDefaultStringPref(parent.activity.getApplication(), "videoplayer_jc", "1");
  }
}
