/*
 * Positive-button handler that hands playback over to HardVideoPlayerActivity. It copies every
 * playlist URL and the current playback details into intent extras, starts that activity for a
 * result with request code 1, then finishes the current activity.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

class SwitchToHardPlayerListener
  implements android.content.DialogInterface.OnClickListener
{
  final HardDecodeDialogListener parent;

  SwitchToHardPlayerListener(HardDecodeDialogListener hardDecodeDialogListener)
  {
    this.parent = hardDecodeDialogListener; }

  public void onClick(DialogInterface dialog, int which) {
    Intent intent = new Intent();

    intent.setClass(this.parent.activity, HardVideoPlayerActivity.class);
    ArrayList<String> urlArray = new ArrayList<String>();

    for (int i = 0; i < this.parent.activity.playList.size(); i++) {
      String realurl = this.parent.activity.playList.get(i).url;

      // Each URL is run through Uri.parse and back to a string before it is added, keeping
      // playlist order.
      Uri uri = Uri.parse(realurl);
      urlArray.add(uri.toString());
    }
    intent.putStringArrayListExtra("urls", urlArray);
    
    intent.putExtra("valid", this.parent.activity.validSeconds);
    intent.putExtra("videoType", this.parent.activity.videoType);
    intent.putExtra("isRealfilepath", this.parent.activity.isRealFilePath);
    intent.putExtra("assetName", this.parent.activity.assetName);
    intent.putExtra("assetId", this.parent.activity.assetId);
    intent.putExtra("assetType", this.parent.activity.assetType);
    intent.putExtra("itemId", this.parent.activity.itemId);
    // idx carries the activity's index field, not savedPosition.
    intent.putExtra("idx", this.parent.activity.index);
    intent.putExtra("showtime", this.parent.activity.showTime);
    intent.putExtra("isOnline", this.parent.activity.isOnline);
    // referer is added only when it is set, so the receiving activity sees no referer extra at all
    // when it is null.
    if (this.parent.activity.referer != null) {
      intent.putExtra("referer", this.parent.activity.referer);
    }
    this.parent.activity.startActivityForResult(intent, 1);

    // Finishing right after the start removes the current player from the back stack.
    this.parent.activity.finish(); }
}
