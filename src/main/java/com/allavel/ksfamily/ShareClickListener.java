/*
 * Opens the system share chooser with a plain-text message recommending the item's app, titled by
 * the activity's title.
 */
package com.allavel.ksfamily;

import android.content.DialogInterface;
import android.content.Intent;

import com.allavel.AppResources;
import com.allavel.common.StringUtils2;

class ShareClickListener
  implements DialogInterface.OnClickListener
{
  final KSFamilyListActivity activity;
  final KsAppInfo item;

  ShareClickListener(KSFamilyListActivity activity, KsAppInfo item)
  {
    this.activity = activity;
    this.item = item;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    Intent intent = new Intent("android.intent.action.SEND");
    intent.setType("text/plain");
    intent.putExtra("android.intent.extra.SUBJECT", this.activity.getString(AppResources.StringResources.share_friend));
    // The template is filled in two passes: {appname} gets the app name here, then {downloadurl}
    // gets the download URL below, so both placeholders end up replaced.
    String content = StringUtils2.replace(this.activity.getString(AppResources.StringResources.share_content), "{appname}", this.item.getAppName());
    intent.putExtra("android.intent.extra.TEXT", StringUtils2.replace(content, "{downloadurl}", this.item.getDownloadUrl()));
    this.activity.startActivity(Intent.createChooser(intent, this.activity.getTitle()));
  }
}
