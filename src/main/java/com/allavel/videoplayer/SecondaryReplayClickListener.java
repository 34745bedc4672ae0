/*
 * Dialog button handler that replays the chapter at the owning activity's current index from the
 * beginning of its load.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

class SecondaryReplayClickListener implements DialogInterface.OnClickListener {
	final VideoPlayerErrorListener owner;
	SecondaryReplayClickListener(VideoPlayerErrorListener owner) {
		this.owner = owner;
	}
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	owner.activity.playChapter(owner.activity.currentIndex);
    }
}
