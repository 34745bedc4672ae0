/*
 * Hands the current playlist to the DLNA control activity. On click it copies each item's URL into
 * an Intent, along with the asset name, validity, video type, real-path flag and the first item's
 * referer. It then starts that activity and finishes the player with RESULT_CANCELED.
 */
package com.allavel.videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.allavel.dlna.DlnaControlActivity;

import java.util.ArrayList;

class DlnaCastClickListener implements View.OnClickListener {
	final KanbaVideoPlayerActivity activity;
	
	DlnaCastClickListener(KanbaVideoPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Intent i = new Intent();
		i.setClass(activity, DlnaControlActivity.class);
		ArrayList<String> urls = new ArrayList<String>();
		// Each URL goes through Uri.parse and back to a string, keeping playlist order; the
		// playlist must be non-empty because entry 0 is read below.
		for (int j = 0; j < activity.playList.size(); j++) {
			urls.add(Uri.parse(activity.playList.get(j).url).toString());
		}
		i.putExtra("assetName", activity.assetName);
		i.putExtra("valid", activity.validSeconds);		
		i.putExtra("videoType", activity.videoType);
		i.putExtra("isRealfilepath", activity.isRealFilePath);
		if(activity.playList.get(0).referer!=null)
			i.putExtra("referer", activity.playList.get(0).referer);		
		i.putStringArrayListExtra("urls", urls);		
		activity.startActivity(i);
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

}
