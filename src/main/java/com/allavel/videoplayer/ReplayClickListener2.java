/*
 * Dialog button handler that retries playback by asking the owning activity to play the entry at
 * its current index again.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

class ReplayClickListener2 implements DialogInterface.OnClickListener {
	final VideoPlayerErrorListener owner;
	ReplayClickListener2(VideoPlayerErrorListener owner) {
		this.owner = owner;
	}
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.playChapter(owner.activity.currentIndex);
    }
}
