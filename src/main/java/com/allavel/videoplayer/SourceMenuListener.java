/*
 * Click handler that asks mainHandler, with message what 1, to show the source chooser built from
 * the activity's resolution labels.
 */
package com.allavel.videoplayer;

import android.os.Message;
import android.view.View;

class SourceMenuListener
    implements android.view.View.OnClickListener
{

    SourceMenuListener(SoftVideoPlayerActivity activity)
    {
        super();
    	this.activity = activity;
    }

    public void onClick(View tempview)
    {
        // Nothing is sent while urlInfos is null; the labels array itself is not checked.
        if(activity.urlInfos != null)
        {
            Message msg = Message.obtain(activity.mainHandler);
            msg.what = 1;
            msg.obj = activity.resolutionLabels;
            msg.sendToTarget();
        }
    }
    
    final SoftVideoPlayerActivity activity;
}
