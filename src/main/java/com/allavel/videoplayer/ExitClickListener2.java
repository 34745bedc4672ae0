/*
 * Dialog button handler that ends the player screen: it gives the caller a cancelled result and
 * then finishes the activity that owns the error listener.
 */
package com.allavel.videoplayer;

import android.app.Activity;
import android.content.DialogInterface;

class ExitClickListener2 implements DialogInterface.OnClickListener {
	final VideoPlayerErrorListener owner;
	ExitClickListener2(VideoPlayerErrorListener owner) {
		this.owner = owner;
	}
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	owner.activity.setResult(Activity.RESULT_CANCELED);
    	owner.activity.finish();
    }
}
