/*
 * Moves to the next entry in the activity's playlist and plays it.
 */
package com.allavel.videoplayer;

import android.view.View;

import com.allavel.common.AppLog;

class NextVideoClickListener implements View.OnClickListener{

	final VideoPlayerActivity activity;
	NextVideoClickListener(VideoPlayerActivity vpActivity) {
		this.activity = vpActivity;
	}
	
	@Override
	public void onClick(View v) {
		AppLog.logVerbose(activity.logTag, "click Previous on position " + activity.currentIndex);
		
		activity.currentIndex++;
		
		if (activity.currentIndex < activity.entries.size()) {
			activity.playChapter(activity.currentIndex);
		} else {
			// Past the end, the index is clamped to the last entry, which then replays. For
			// example, with 3 entries, index 2 becomes 3 and is set back to 2.
			activity.currentIndex = activity.entries.size()-1;
			activity.playChapter(activity.currentIndex);
		}
	}
}
