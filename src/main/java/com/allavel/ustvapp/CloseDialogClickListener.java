/*
 * On click, starts the activity's download thread and then cancels the given dialog, so the
 * download begins as the dialog closes.
 */
package com.allavel.ustvapp;

import android.app.Dialog;
import android.view.View;

class CloseDialogClickListener implements View.OnClickListener{
final MovieEpisodeActivity activity;
  final Dialog dialog;

  CloseDialogClickListener(MovieEpisodeActivity activity, Dialog dialog) {
    super();
      this.activity = activity;
      this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    this.activity.startDownloadThread();
    this.dialog.cancel();
  }

}
