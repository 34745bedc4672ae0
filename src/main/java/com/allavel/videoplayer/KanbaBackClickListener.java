/*
 * Back button handler that gives the Kanba player a cancelled result and closes it.
 */
package com.allavel.videoplayer;

import android.app.Activity;
import android.view.View;

class KanbaBackClickListener implements View.OnClickListener {
  final KanbaVideoPlayerActivity activity;

  KanbaBackClickListener(KanbaVideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // The result has to be set before finish() for the starting activity to receive it.
    activity.setResult(Activity.RESULT_CANCELED);
    activity.finish();
  }
}
