/*
 * Moves the current hard-player session to SoftVideoPlayerActivity. It copies every playlist URL,
 * plus the asset, timing and online details, into the intent. Then it starts the soft player and
 * finishes the hard one.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

class SoftSwitchConfirmListener implements DialogInterface.OnClickListener {
  final SoftSwitchClickListener parent;

  SoftSwitchConfirmListener(SoftSwitchClickListener parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Intent intent=new Intent();
			
	intent.setClass(parent.activity, SoftVideoPlayerActivity.class);
	
	ArrayList<String> urls = new ArrayList<String>();
	// Each URL goes through Uri.parse and toString before it is added, and the list keeps playList
	// order.
	for(int i=0;i<parent.activity.playList.size();i++){	   
	  urls.add(Uri.parse(parent.activity.playList.get(i).url).toString());
	 }
	
	intent.putStringArrayListExtra("urls", urls);
	// Some keys differ from the field names, such as isRealfilepath and idx; a receiver has to
	// read these exact keys.
	intent.putExtra("valid", parent.activity.validSeconds);
	intent.putExtra("videoType", parent.activity.videoType);
	intent.putExtra("isRealfilepath", parent.activity.isRealFilePath);
	intent.putExtra("assetName", parent.activity.assetName);
	intent.putExtra("assetId", parent.activity.assetId);
	intent.putExtra("assetType", parent.activity.assetType);
	intent.putExtra("itemId", parent.activity.itemId);
	intent.putExtra("idx", parent.activity.index);
	intent.putExtra("showtime", parent.activity.showTime);
	intent.putExtra("isOnline", parent.activity.isOnline);
	
    // referer is added only when it is set, so otherwise the intent has no such extra.
    if(parent.activity.referer != null)
      intent.putExtra("referer", parent.activity.referer);
	
	// The soft player is launched before finish(), so the switch happens without going back to the
	// previous screen.
	parent.activity.startActivityForResult(intent, 1); 
	parent.activity.finish();
  }
}
