package com.allavel.ustvapp;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
final AppDownloadClickListener this$0;

  DismissDialogListener2(AppDownloadClickListener listener) {
    super();
      this.this$0 = listener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

}
