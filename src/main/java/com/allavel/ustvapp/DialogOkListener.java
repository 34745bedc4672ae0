/*
 * Dialog button handler that retries by calling loadVideoInfo on the activity held by the owning
 * LoadErrorHandler.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {
final LoadErrorHandler owner;

  DialogOkListener(LoadErrorHandler owner) {
    super();
      this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    this.owner.activity.loadVideoInfo();
  }

}
