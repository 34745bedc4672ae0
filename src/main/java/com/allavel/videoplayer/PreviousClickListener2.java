/*
 * Previous-button handler: on a live stream it starts background task 1, otherwise it steps
 * savedPosition back one item and plays it.
 */
package com.allavel.videoplayer;

import android.util.Log;
import android.view.View;

class PreviousClickListener2
    implements android.view.View.OnClickListener
{

    PreviousClickListener2(SoftVideoPlayerActivity activity)
    {
        super();
    	this.activity= activity;
    }

    public void onClick(View view)
    {
    	Log.v(activity.logTag, (new StringBuilder("click Previous on position ")).append(activity.savedPosition).append("==isLive====").append(activity.isLive).toString());
        if(activity.isLive)
        {
            SoftVideoPlayerActivity.startBackgroundTask(activity, 1);
        } else
        {
        	// Stepping before the first item clamps to index 0 and replays it, e.g. savedPosition
        	// 0 becomes -1 and is reset to 0, so the button restarts the first item.
        	--activity.savedPosition;
            if(activity.savedPosition >= 0)
            {
            	activity.playChapter(activity.savedPosition);
            } else
            {
            	activity.savedPosition = 0;
            	activity.playChapter(activity.savedPosition);
            }
        }
    }
    
    final SoftVideoPlayerActivity activity;
}
