/*
 * Cancel button of the soft-decoding switch dialog. Its onClick is empty, so the dialog closes and
 * the hard player keeps running.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

class SoftSwitchCancelListener implements DialogInterface.OnClickListener {
  final SoftSwitchClickListener parent;

  SoftSwitchCancelListener(SoftSwitchClickListener parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
