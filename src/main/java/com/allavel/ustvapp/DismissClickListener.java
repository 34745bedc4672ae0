/*
 * View click handler that dismisses the captured dialog and does nothing when none was given. The
 * activity reference is stored but not used here.
 */
package com.allavel.ustvapp;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
final MovieEpisodeActivity activity;
  final Dialog dialog;
  
  DismissClickListener(MovieEpisodeActivity activity, Dialog dialog) {
    super();
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    if (this.dialog != null) {
      this.dialog.dismiss();
    }
  }
}
