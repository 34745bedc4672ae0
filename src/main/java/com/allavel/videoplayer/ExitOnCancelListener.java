package com.allavel.videoplayer;

import android.content.DialogInterface;

class ExitOnCancelListener implements DialogInterface.OnClickListener {
  final KanbaErrorListener parent;

  ExitOnCancelListener(KanbaErrorListener parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Result 0 equals RESULT_CANCELED, so the caller sees a cancelled playback.
    parent.activity.setResult(0);
    parent.activity.finish();
  }
}
