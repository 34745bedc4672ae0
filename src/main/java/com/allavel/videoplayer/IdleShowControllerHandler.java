/*
 * Shows the head popup at the top of the video view, along with the controls, when the message
 * queue goes idle and the view is shown. Returning false makes it run only once.
 */
package com.allavel.videoplayer;

import android.os.MessageQueue;
import android.view.Gravity;

class IdleShowControllerHandler implements MessageQueue.IdleHandler{

	final VideoPlayerActivity activity;
	IdleShowControllerHandler(VideoPlayerActivity vpActivity) {
		this.activity = vpActivity;
	}
	
	@Override
	public boolean queueIdle() {
		if (activity.headPopup != null && activity.videoView.isShown())
		{
			activity.headPopup.showAtLocation(activity.videoView, Gravity.TOP, 0, 0);
			activity.showControls();
		}
		return false;
	}
}
