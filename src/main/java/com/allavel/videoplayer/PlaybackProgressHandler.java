/*
 * Handler that runs the player's periodic UI refresh and timed actions by message code. Code 0
 * updates buffering and position and re-posts itself every 500 ms. Code 1 hides the controller, 2
 * hides the lock button, 3 shows msg.obj as a short bottom toast, and 4 resets the back-press
 * counter.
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

class PlaybackProgressHandler extends Handler {
	final KanbaVideoPlayerActivity activity;
	
	PlaybackProgressHandler(KanbaVideoPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			LinearLayout progress_middle = (LinearLayout) activity.findViewById(
					IdResources.loading_progress_middle);
			if (progress_middle != null) {
				// The middle loading panel is hidden while playing; otherwise it shows the buffer
				// percentage, e.g. "缓冲 40%" (buffering 40%), and its progress spinner.
				if (activity.videoView.isPlaying()) {
                    progress_middle.setVisibility(View.GONE);
				}
				else {
					progress_middle.setVisibility(View.VISIBLE);
					
					TextView text = (TextView) activity.findViewById(
							IdResources.request_resourcename);
					if (text != null) {
						text.setText("缓冲 " + activity.videoView.getBufferPercentage() + "%");
					}
					
					ProgressBar progress = (ProgressBar) activity.findViewById(
							IdResources.loading_progress);
					if (progress != null) {
						progress.setVisibility(View.VISIBLE);
					}
				}
			}
			// For live playback the seek bar and elapsed-time text are left unchanged.
			if(!activity.isLive) {
				int position = activity.videoView.getCurrentPosition();
				activity.seekBar.setProgress(position);
                        
				if(activity.isOnline == true) {
					int percent = 0;
					// percent is fixed at 0, so the secondary progress is 0 on both branches.
					int secondoryProgress = activity.seekBar.getMax() * percent / 100;
					activity.seekBar.setSecondaryProgress(secondoryProgress);
				}else {
					activity.seekBar.setSecondaryProgress(0);
				}
                        
				// Milliseconds become hh:mm:ss; for example, 3725000 ms gives 3725 s, which is 1
				// hour, 2 minutes and 5 seconds, shown as 01:02:05.
				position = position / 1000;
				int seconds = position % 60;
				int minutes = (position / 60) % 60;
				int hours = ((position / 60) / 60);
						
				activity.playedText.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));			
			}
			// Re-posting keeps the loop alive until message 0 is removed from the queue; each
			// extra message 0 sent starts another parallel loop.
			sendEmptyMessageDelayed(0, 500);
			break;
		case 1:
			activity.hideController();
			break;
		case 2:
			activity.hideLockButton();
			break;
		case 3:
			Toast toast = Toast.makeText(activity.activityContext, (String) msg.obj, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.BOTTOM, 0, 0);
			toast.show();
			break;
		case 4:
			activity.backPressCount = 0;
			break;
		}
		super.handleMessage(msg);
	}
}
