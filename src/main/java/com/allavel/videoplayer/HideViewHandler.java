/*
 * Handler that hides the volume and brightness panel on any message it receives; msg.what is not
 * checked, so any delayed message sent to it hides the panel when it arrives.
 */
package com.allavel.videoplayer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideViewHandler extends Handler
{

    HideViewHandler(SoftVideoPlayerActivity activity)
    {
        super();
    	this.activity = activity;
    }

    public void handleMessage(Message msg)
    {
    	activity.volumeBrightnessPanel.setVisibility(View.GONE);
    }
    final SoftVideoPlayerActivity activity;
}
