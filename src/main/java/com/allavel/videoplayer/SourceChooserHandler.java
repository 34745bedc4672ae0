/*
 * Handler that, for message what 1, marks the activity as live and shows a list dialog of source
 * labels taken from msg.obj. The tapped entry goes to SourceSelectListener with the same array.
 */
package com.allavel.videoplayer;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class SourceChooserHandler extends Handler
{

    SourceChooserHandler(SoftVideoPlayerActivity activity)
    {
        super();
    	this.activity = activity;
    }

    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        case 1:
        	activity.isLive = true;
            // msg.obj must be a String array; SourceMenuListener sends resolutionLabels here.
            final String items[] = (String[])msg.obj;
            
            (new android.app.AlertDialog.Builder(activity.hostContext)).setTitle("选择直播视频来源").setItems(items, new SourceSelectListener(this, items)).show();
            break;
        }
    }
    
    final SoftVideoPlayerActivity activity;
}
