/*
 * Asks the user to confirm switching the hard player to soft decoding. OK goes to
 * SoftSwitchConfirmListener and Cancel goes to SoftSwitchCancelListener.
 */
package com.allavel.videoplayer;

import android.app.AlertDialog;
import android.view.View;

import com.allavel.AppResources;

class SoftSwitchClickListener implements View.OnClickListener {
  final HardVideoPlayerActivity activity;

  SoftSwitchClickListener(HardVideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // The dialog is built on activity.context and is left cancelable, so a back press closes it
    // without calling either listener.
    new AlertDialog.Builder(activity.context).setMessage("即将切换到软解模式").setPositiveButton(AppResources.StringResources.str_ok, new SoftSwitchConfirmListener(this)).setNegativeButton(AppResources.StringResources.str_cancel, new
      SoftSwitchCancelListener(this)).create().show();
  }
}
