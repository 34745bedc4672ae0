package com.allavel.ustvapp;

import android.content.DialogInterface;

class ConfirmDownloadListener implements DialogInterface.OnClickListener {
final AppDownloadClickListener this$0;

  ConfirmDownloadListener(AppDownloadClickListener listener) {
    super();
      this.this$0 = listener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    this.this$0.this$0.openExternalPage(this.this$0.val$confirmed, this.this$0.val$app);
    dialog.dismiss();
  }

}
