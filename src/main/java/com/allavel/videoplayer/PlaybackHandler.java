/*
 * Main-thread message handler for the soft player that resets the exit press count, shows short
 * toasts, hides the lock button or controller, and drives the repeating progress tick. The tick
 * updates the loading overlay from isPlaying and the buffer percentage and, for non-live items,
 * moves the seek bar and the elapsed-time label.
 */
package com.allavel.videoplayer;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.AppResources.IdResources;

class PlaybackHandler extends Handler
{

    PlaybackHandler(SoftVideoPlayerActivity activity)
    {
        super();
    	this.activity = activity;
    }

    public void handleMessage(Message msg)
    {
        int position = 0;
        switch(msg.what)
        {
        case SoftVideoPlayerActivity.VIDEO_FINISH:
        	activity.exitPressCount = 0;
            break;

        case SoftVideoPlayerActivity.VIDEO_SHOW_MESSAGE:
            // msg.obj must be a String for this message; any other object makes the cast throw.
            Toast toast = Toast.makeText(activity.hostContext, (String)msg.obj, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, 0);
            toast.show();
            break;

        case SoftVideoPlayerActivity.VIDEO_HIDE_LOCK_MESSAGE:
        	activity.hideLockButton();
            break;

        case SoftVideoPlayerActivity.VIDEO_HIDE_CONTROLLER_MESSAGE:
        	activity.hideController();
            break;

        // The progress message is a self-repeating tick. It re-posts itself every 500 ms, and
        // only removing the message stops it.
        case SoftVideoPlayerActivity.VIDEO_PROGRESS_MESSAGE:
            LinearLayout progress = (LinearLayout)activity.findViewById(IdResources.loading_progress_middle);
            if(progress != null)
            {
                // While playing, the overlay is hidden; otherwise it shows the buffer text, e.g.
                // "缓冲 45%", with the spinner made visible.
                if(activity.videoView.isPlaying())
                {
                    progress.setVisibility(View.GONE);
                } else
                {
                    progress.setVisibility(View.VISIBLE);
                    TextView textview = (TextView)activity.findViewById(IdResources.request_resourcename);
                    if(textview != null)
                        textview.setText((new StringBuilder("缓冲 ")).append(""+activity.videoView.getBufferPercentage()).append("%").toString());
                    ProgressBar progressbar = (ProgressBar)activity.findViewById(IdResources.loading_progress);
                    if(progressbar != null)
                        progressbar.setVisibility(View.VISIBLE);
                }
            }
            // Live items get only the overlay update; the seek bar and time label are left as they
            // are.
            if(!activity.isLive)
            {
                // The current position goes into the seek bar as is, so the bar's max must use the
                // same millisecond units.
                position = activity.videoView.getCurrentPosition();
                activity.seekBar.setProgress(position);
                if(activity.isOnline)
                {
                	activity.seekBar.setSecondaryProgress(activity.seekBar.getMax() * 0 / 100);
                } else
                {
                	activity.seekBar.setSecondaryProgress(0);
                }
                // Milliseconds split into h:m:s, e.g. 3,725,000 ms gives 1 hour, 2 minutes, 5
                // seconds, shown as 01:02:05; hours do not wrap, so 100 hours prints as 100.
                int hour = position / 1000 / 60 / 60;
                int minute = position / 1000 / 60 % 60;
                int second = position / 1000 % 60;
                activity.playedText.setText(String.format("%02d:%02d:%02d", new Object[] {
                    Integer.valueOf(hour), Integer.valueOf(minute), Integer.valueOf(second)
                }));
            }
            sendEmptyMessageDelayed(SoftVideoPlayerActivity.VIDEO_PROGRESS_MESSAGE, 500L);
            break;
        }
        // Every message reaches Handler.handleMessage, including unmatched what codes, which the
        // base class ignores.
        super.handleMessage(msg);
    }
    final SoftVideoPlayerActivity activity;
}
