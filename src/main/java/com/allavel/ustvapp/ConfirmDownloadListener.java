/*
 * Positive-button handler of the download confirmation dialog. It opens the external page with the
 * owning listener's confirmed flag and source, then dismisses the dialog.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

class ConfirmDownloadListener implements DialogInterface.OnClickListener {
final AppDownloadClickListener owner;

  ConfirmDownloadListener(AppDownloadClickListener listener) {
    super();
      this.owner = listener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    this.owner.activity.openExternalPage(this.owner.confirmed, this.owner.app);
    dialog.dismiss();
  }

}
