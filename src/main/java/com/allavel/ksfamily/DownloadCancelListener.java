/*
 * Cancels a running app download from the dialog's button, then closes the dialog.
 */
package com.allavel.ksfamily;

import android.content.DialogInterface;

import com.allavel.common.AppLog;

class DownloadCancelListener
  implements DialogInterface.OnClickListener
{
  final KSFamilyListActivity activity;

  DownloadCancelListener(KSFamilyListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Marks the activity's current download thread id as no longer running in the shared
    // runningFlags map.
    this.activity.runningFlags.put(this.activity.downloadThreadId, false);

    AppLog.logVerbose(KSFamilyListActivity.TAG, "downloadThreadID = " + this.activity.downloadThreadId);
    dialog.cancel();
  }
}
