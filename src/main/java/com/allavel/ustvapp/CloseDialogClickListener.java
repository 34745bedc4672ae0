package com.allavel.ustvapp;

import android.app.Dialog;
import android.view.View;

class CloseDialogClickListener implements View.OnClickListener{
final MovieEpisodeActivity this$0;
  final Dialog val$dialog;

  CloseDialogClickListener(MovieEpisodeActivity activity, Dialog dialog) {
    super();
      this.this$0 = activity;
      this.val$dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    this.this$0.startDownloadThread();
    this.val$dialog.cancel();
  }

}
