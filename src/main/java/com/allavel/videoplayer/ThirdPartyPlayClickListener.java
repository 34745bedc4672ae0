/*
 * Error-dialog button that hands playback to ThirdPartyVideoPlayerActivity. It copies every
 * playlist URL plus the validity, type and path flags into the intent. Then it starts that
 * activity and closes the Kanba activity with a cancelled result.
 */
package com.allavel.videoplayer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

class ThirdPartyPlayClickListener implements DialogInterface.OnClickListener {
  final KanbaErrorListener parent;

  ThirdPartyPlayClickListener(KanbaErrorListener parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Intent intent = new Intent();
    intent.setClass(parent.activity, ThirdPartyVideoPlayerActivity.class);
    
    ArrayList<String> urls = new ArrayList<String>();

    // The URLs keep playList order.
    for(int i=0;i<parent.activity.playList.size();i++){     
      urls.add(Uri.parse(parent.activity.playList.get(i).url).toString());
     }
    
    intent.putExtra("valid", parent.activity.validSeconds);
    intent.putExtra("videoType", parent.activity.videoType);
    intent.putExtra("isRealfilepath", parent.activity.isRealFilePath);
    // The referer is taken from the first playlist item only, so playList needs at least one item
    // or get(0) throws.
    if(parent.activity.playList.get(0).referer != null)
      intent.putExtra("referer", parent.activity.playList.get(0).referer);
    intent.putStringArrayListExtra("urls", urls);
    
    // The external player is started before this activity finishes.
    parent.activity.startActivity(intent);
    // The caller sees a cancelled playback.
    parent.activity.setResult(Activity.RESULT_CANCELED);
    parent.activity.finish();
  }
}
