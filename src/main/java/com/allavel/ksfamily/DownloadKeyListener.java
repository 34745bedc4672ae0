package com.allavel.ksfamily;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.allavel.common.AppLog;

class DownloadKeyListener
  implements DialogInterface.OnKeyListener
{
  final KSFamilyListActivity activity;

  DownloadKeyListener(KSFamilyListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    // Back is seen on key down and up alike. Returning false keeps default key handling.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      activity.runningFlags.put(activity.downloadThreadId, false);
      AppLog.logVerbose(KSFamilyListActivity.TAG, "downloadThreadID = " + activity.downloadThreadId);
      dialog.cancel();
    }
    return false;
  }
}
