/*
 * Previous-button listener. For live content it calls loadPlayUrl(1). Otherwise it decrements
 * savedPosition and plays that item, clamping at the first entry.
 */
package com.allavel.videoplayer;

import android.util.Log;
import android.view.View;

class PreviousClickListener implements android.view.View.OnClickListener {
	final KanbaVideoPlayerActivity activity;
	
	PreviousClickListener(KanbaVideoPlayerActivity ref)
	{
		activity = ref;
	}
	
	@Override
	public void onClick(View v) {
		Log.v(activity.logTag, "click Previous on position " + activity.savedPosition + "==isLive====" + activity.isLive);
		if (activity.isLive) {
			activity.loadPlayUrl(1);
		}else{
			activity.savedPosition--;
			if (activity.savedPosition >= 0)
			  activity.playFromPosition(activity.savedPosition);
			else {
				// From position 0 the decrement gives -1, which is reset here to 0, so the first
				// item is replayed.
				activity.savedPosition = 0;
				activity.playFromPosition(activity.savedPosition);
			}
		}
	}
}
