/*
 * Click handler that flips the player between full screen and restored size through setScreenMode,
 * picking the target mode from the activity's isFullscreen flag.
 */
package com.allavel.videoplayer;

import android.util.Log;
import android.view.View;

import com.allavel.AppResources.IdResources;

class FullScreenToggleListener2
    implements android.view.View.OnClickListener
{

    FullScreenToggleListener2(SoftVideoPlayerActivity activity)
    {
        super();
    	this.activity = activity;
    }

    public void onClick(View view)
    {
        
        // If VideoView01 is not found, neither branch changes the mode, so toggling happens only
        // while a VitamioVideoView is in the layout; the cast throws if that id holds another view
        // type.
        VitamioVideoView videoView = (VitamioVideoView) activity.findViewById(IdResources.VideoView01);
        if(activity.isFullscreen)
        {
            if(videoView != null)
            {
            	Log.v(activity.logTag, "changing isFullScreen to false");
                // The restored mode is requested while isFullscreen is set, full screen otherwise.
                activity.setScreenMode(SoftVideoPlayerActivity.MODE_RESTORESCREEN);
            }
        } else
        if(videoView != null)
        {
        	Log.v(activity.logTag, "changing isFullScreen to true");
            activity.setScreenMode(SoftVideoPlayerActivity.MODE_FULLSCREEN);
        }
    }
    
    final SoftVideoPlayerActivity activity;
}
