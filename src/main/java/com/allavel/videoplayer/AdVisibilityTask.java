/*
 * Task success callback that shows the activity's live-change button only for a live stream that
 * has more than one resolution label, and hides it in every other case.
 */
package com.allavel.videoplayer;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class AdVisibilityTask extends OnSuccessListener
{

    AdVisibilityTask(SoftVideoPlayerActivity activity)
    {
        super();
    	this.activity = activity;
    }

    /**
     * For example, isLive true with two labels makes it visible; one label, a null array or isLive
     * false sets GONE, which also frees its layout space.
     */
    @Override
    public void onSuccess(Context context, Map<String, Object> map, Message message)
    {
        // Nothing happens when the button view is absent.
        if(activity.liveChangeButton != null)
            if(activity.isLive && activity.resolutionLabels != null && 1 < activity.resolutionLabels.length)
                activity.liveChangeButton.setVisibility(View.VISIBLE);
            else
                activity.liveChangeButton.setVisibility(View.GONE);
    }
    
    final SoftVideoPlayerActivity activity;
}
