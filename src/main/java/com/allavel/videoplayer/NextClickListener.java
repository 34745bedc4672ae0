/*
 * Next-button listener. For live content it calls loadPlayUrl(2). Otherwise it advances
 * savedPosition and plays that item, clamping at the last playlist entry.
 */
package com.allavel.videoplayer;

import android.util.Log;
import android.view.View;

class NextClickListener implements android.view.View.OnClickListener {
	final KanbaVideoPlayerActivity activity;
	
	NextClickListener(KanbaVideoPlayerActivity ref)
	{
		activity = ref;
	}
	@Override
	public void onClick(View v) {
		Log.v(activity.logTag, "click Previous on position " + activity.savedPosition + "==isLive====" + activity.isLive);
		if (activity.isLive) {
			activity.loadPlayUrl(2);
		}else{			
			activity.savedPosition++;
			if (activity.savedPosition < activity.playList.size())
			  activity.playFromPosition(activity.savedPosition);
			else {
				// With 5 items at position 4, the increment gives 5, which is clamped back to 4,
				// so the last item is replayed.
				activity.savedPosition = activity.playList.size() - 1;
				activity.playFromPosition(activity.savedPosition);
			}
		}
	}

}
