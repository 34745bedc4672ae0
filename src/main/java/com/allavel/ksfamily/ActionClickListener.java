/*
 * Acts on a dialog choice by the item's status: 0 or 2 dismisses the dialog and opens the download
 * dialog, and 1 launches the app by its id.
 */
package com.allavel.ksfamily;

import android.content.DialogInterface;

class ActionClickListener
  implements DialogInterface.OnClickListener
{
  final KSFamilyListActivity activity;
  final KsAppInfo item;

  ActionClickListener(KSFamilyListActivity activity, KsAppInfo item)
  {
    this.activity = activity;
    this.item = item;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    if ((this.item.getStatus() == 0) || (this.item.getStatus() == 2))
    {
      dialog.dismiss();
      this.activity.showDownloadDialog(this.item);
    } else
    {
      // Any other status does nothing and leaves the dialog open.
      if (this.item.getStatus() != 1)
        return;
      this.activity.launchApp(this.item.getId());
    }
  }
}
