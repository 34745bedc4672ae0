/*
 * Dialog click listener that calls start on the activity's video view, whichever button was
 * pressed.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

class ResumePlayListener implements android.content.DialogInterface.OnClickListener{
	final KanbaVideoPlayerActivity activity;

	ResumePlayListener(KanbaVideoPlayerActivity ref)
	{
		activity = ref;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		activity.videoView.start();
	}
}
