/*
 * Closes the player when its view is clicked, setting RESULT_CANCELED for the caller before
 * finishing the activity.
 */
package com.allavel.videoplayer;

import android.app.Activity;
import android.view.View;

class FinishActivityClickListener implements View.OnClickListener{

	final VideoPlayerActivity activity;
	FinishActivityClickListener(VideoPlayerActivity vpActivity) {
		this.activity = vpActivity;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
