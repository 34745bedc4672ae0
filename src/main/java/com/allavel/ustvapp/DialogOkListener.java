package com.allavel.ustvapp;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {
final LoadErrorHandler this$0;

  DialogOkListener(LoadErrorHandler this$0) {
    super();
      this.this$0 = this$0;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    this.this$0.activity.loadVideoInfo();
  }

}
