/*
 * Next-button handler: on a live stream it starts background task 2, otherwise it advances
 * savedPosition and plays that item.
 */
package com.allavel.videoplayer;

import android.util.Log;
import android.view.View;

class NextClickListener2
    implements android.view.View.OnClickListener
{

    NextClickListener2(SoftVideoPlayerActivity activity)
    {
        super();
    	this.activity= activity;
    }

    public void onClick(View view)
    {
    	Log.v(activity.logTag, (new StringBuilder("click Previous on position ")).append(activity.savedPosition).append("==isLive====").append(activity.isLive).toString());
        if(activity.isLive)
        {
        	SoftVideoPlayerActivity.startBackgroundTask(activity, 2);
        } else
        {
        	// Advancing past the end clamps to the last index and replays that item, e.g. with 3
        	// items and savedPosition 2 the value becomes 3 and is reset to 2.
        	++activity.savedPosition;
            if(activity.savedPosition < activity.playItems.size())
            {
            	activity.playChapter(activity.savedPosition);
            } else
            {
            	activity.savedPosition = activity.playItems.size() - 1;
            	activity.playChapter(activity.savedPosition);
            }
        }
    }
    final SoftVideoPlayerActivity activity;
}
