/*
 * Dialog button listener that closes the episode activity, whichever button index is pressed.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

class FinishClickListener2 implements DialogInterface.OnClickListener {
	final MovieEpisodeActivity activity;
	FinishClickListener2(MovieEpisodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
