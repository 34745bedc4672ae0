package com.allavel.videoplayer;

import android.content.Context;
import android.os.Message;

import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

/**
 * Shows the live-change button only for a live stream with more than one resolution label. The
 * callback ignores its map and message.
 */
class AdVisibilityTask extends OnSuccessListener
{

    AdVisibilityTask(SoftVideoPlayerActivity softvideoplayeractivity)
    {
        super();
    	activity = softvideoplayeractivity;
    }

    @Override
    public void onSuccess(Context context, Map<String, Object> map, Message message)
    {
        // Nothing happens when the button view is absent. Visibility 0 is VISIBLE and 8 is GONE.
        if(activity.liveChangeButton != null)
            if(activity.isLive && activity.resolutionLabels != null && 1 < activity.resolutionLabels.length)
                activity.liveChangeButton.setVisibility(0);
            else
                activity.liveChangeButton.setVisibility(8);
    }
    
    final SoftVideoPlayerActivity activity;
}
