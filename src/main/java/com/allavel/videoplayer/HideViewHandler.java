package com.allavel.videoplayer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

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
    	activity.volumeBrightnessPanel.setVisibility(View.GONE);
    }
    final SoftVideoPlayerActivity activity;
}
