package com.allavel.videoplayer;

import android.os.Handler;
import android.os.Message;

/**
 * Any message hides the volume/brightness panel, whatever its what value.
 */
class HideViewHandler extends Handler
{

    HideViewHandler(SoftVideoPlayerActivity softvideoplayeractivity)
    {
        super();
    	this.activity = softvideoplayeractivity;
    }

    public void handleMessage(Message msg)
    {
    	activity.volumeBrightnessPanel.setVisibility(8);
    }
    final SoftVideoPlayerActivity activity;
}
