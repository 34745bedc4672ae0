/*
 * Negative-button handler of the download confirmation dialog. It only dismisses the dialog, and
 * the stored owner listener is never read.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
final AppDownloadClickListener owner;

  DismissDialogListener2(AppDownloadClickListener listener) {
    super();
      this.owner = listener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

}
