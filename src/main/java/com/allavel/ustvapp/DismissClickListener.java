package com.allavel.ustvapp;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
final MovieEpisodeActivity this$0;
  final Dialog val$dialog;
  
  DismissClickListener(MovieEpisodeActivity activity, Dialog dialog) {
    super();
    this.this$0 = activity;
    this.val$dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    if (this.val$dialog != null) {
      this.val$dialog.dismiss();
    }
  }
}
