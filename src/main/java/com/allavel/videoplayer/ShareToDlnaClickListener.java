/*
 * Hands the playlist to the DLNA control screen and closes the player. Every entry's URL, the
 * asset details, the current index and the current position go into the intent, and the activity
 * then finishes with RESULT_CANCELED.
 */
package com.allavel.videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.allavel.dlna.DlnaControlActivity;

import java.util.ArrayList;

class ShareToDlnaClickListener implements View.OnClickListener{

	final VideoPlayerActivity activity;
	ShareToDlnaClickListener(VideoPlayerActivity vpActivity) {
		this.activity = vpActivity;
	}
	
	@Override
	public void onClick(View v) {
		Intent dlnaIntent = new Intent();
		dlnaIntent.setClass(activity, DlnaControlActivity.class);
		
		ArrayList<String> urls = new ArrayList<String>();
		for (int i=0;i<activity.entries.size();i++) {
			urls.add(Uri.parse(activity.entries.get(i).url).toString());
		}
		
		dlnaIntent.putExtra("assetName", activity.assetName);
		dlnaIntent.putExtra("valid", activity.validSeconds);
		dlnaIntent.putExtra("videoType", activity.videoType);
		dlnaIntent.putExtra("isRealfilepath", activity.localFileFlag);
		// Only the first entry's referer is sent, so entries must be non-empty when this runs.
		if (activity.entries.get(0).referer != null)
			dlnaIntent.putExtra("referer", activity.entries.get(0).referer);
		dlnaIntent.putStringArrayListExtra("urls", urls);
		dlnaIntent.putExtra("toShareIndex", activity.currentIndex);
		activity.playedPosition = activity.videoView.getCurrentPosition();
		// A negative current position is clamped to 0 so that the seek value sent is never below
		// the start.
		if (activity.playedPosition < 0) activity.playedPosition = 0;
		dlnaIntent.putExtra("toShareSeekToValue", activity.playedPosition);
		
		activity.startActivity(dlnaIntent);
		
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

}
