/*
 * Steps back to the previous entry in the activity's playlist and plays it.
 */
package com.allavel.videoplayer;

import android.view.View;

import com.allavel.common.AppLog;

class PreviousVideoClickListener implements View.OnClickListener {

	final VideoPlayerActivity activity;
	PreviousVideoClickListener(VideoPlayerActivity vpActivity) {
		this.activity = vpActivity;
	}
	
	@Override
	public void onClick(View v) {
		AppLog.logVerbose(activity.logTag, "click Previous on position " + activity.currentIndex);
		
		activity.currentIndex--;
		if (activity.currentIndex >= 0) {
			activity.playChapter(activity.currentIndex);
		} 
		else {
			// Below zero, the index is clamped to 0, so pressing on the first entry replays it.
			activity.currentIndex = 0;
			activity.playChapter(0);
		}
	}

}
