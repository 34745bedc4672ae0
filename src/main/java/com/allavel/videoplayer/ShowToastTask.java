/*
 * UI-thread task that shows its fixed message as a short toast in the activity's context.
 */
package com.allavel.videoplayer;

import android.widget.Toast;

class ShowToastTask implements Runnable {
	final KanbaVideoPlayerActivity activity;
	final String message;
	
	ShowToastTask(KanbaVideoPlayerActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}
	
	public void run() {
		Toast.makeText(activity.activityContext, message, Toast.LENGTH_SHORT).show();
	}
}
