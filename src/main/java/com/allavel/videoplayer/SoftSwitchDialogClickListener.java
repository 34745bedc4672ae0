/*
 * Handles the software-decoding button of the hardware error dialog. It rebuilds the launch intent
 * from the hardware activity's fields and starts SoftVideoPlayerActivity, so playback moves to the
 * other player.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

class SoftSwitchDialogClickListener implements DialogInterface.OnClickListener{

	final HardErrorListener listener;
	SoftSwitchDialogClickListener(HardErrorListener hardErrorListener) {
		this.listener = hardErrorListener;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		Intent intent = new Intent();
		intent.setClass(listener.activity, SoftVideoPlayerActivity.class);
		
		ArrayList<String> list = new ArrayList<String>();
		// Collects every playlist URL, passed through Uri.parse and back to a string, under the
		// urls extra.
		for (int i=0;i<listener.activity.playList.size();i++) {
				list.add(Uri.parse(listener.activity.playList.get(i).url).toString());
		}  	
	    		          			
		intent.putStringArrayListExtra("urls", list);
		intent.putExtra("valid", listener.activity.validSeconds);
		intent.putExtra("videoType", listener.activity.videoType);
		intent.putExtra("isRealfilepath", listener.activity.isRealFilePath);
		intent.putExtra("assetName", listener.activity.assetName);
		intent.putExtra("assetId", listener.activity.assetId);
		intent.putExtra("assetType", listener.activity.assetType);
		intent.putExtra("itemId", listener.activity.itemId);
		intent.putExtra("idx", listener.activity.index);
		intent.putExtra("showtime", listener.activity.showTime);
		intent.putExtra("isOnline", listener.activity.isOnline);
		// The referer extra is added only when a referer is set.
		if (listener.activity.referer != null) 
			intent.putExtra("referer", listener.activity.referer);	
		
		// The hardware activity finishes right after the launch with request code 1, so the
		// software player replaces it.
		listener.activity.startActivityForResult(intent, 1);
		listener.activity.finish();
	}

}
