/*
 * Seek-bar listener for HardVideoPlayerActivity: user drags seek the video view directly, and the
 * controller's auto-hide is held off during the touch. Touch start removes the pending hide
 * message, and touch end calls showController.
 */
package com.allavel.videoplayer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allavel.AppResources.IdResources;

class HardSeekBarListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    HardSeekBarListener(HardVideoPlayerActivity activity)
    {
        super();
    	this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromuser)
    {
        // Programmatic progress updates arrive with fromuser false and are ignored, so code that
        // sets the bar's progress does not loop back into seekTo.
        if(fromuser)
        {
            if(activity.showLoading)
            {
                LinearLayout progress_layout = (LinearLayout)activity.findViewById(IdResources.loading_progress_middle);
                // The buffering overlay appears only when showLoading is set and the video is
                // playing at the moment of the drag; a paused video seeks without it.
                if(progress_layout != null && activity.videoView.isPlaying())
                {
                	progress_layout.setVisibility(View.VISIBLE);
                    TextView textview = (TextView)activity.findViewById(IdResources.request_resourcename);
                    if(textview != null)
                        textview.setText("缓冲 ...");
                }
            }
            // progress goes straight to seekTo, so the bar's range must be in the video view's
            // position units.
            activity.videoView.seekTo(progress);
        }
    }

    public void onStartTrackingTouch(SeekBar seekbar)
    {
    	// Cancels any pending controller-hide message so it cannot fire while the user drags.
    	activity.controlHandler.removeMessages(HardVideoPlayerActivity.MSG_HIDE_CONTROLLER);
    }

    public void onStopTrackingTouch(SeekBar seekbar)
    {
    	activity.showController();
    }
    final HardVideoPlayerActivity activity;
}
