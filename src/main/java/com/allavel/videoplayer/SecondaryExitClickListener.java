/*
 * Dialog button handler that sets a cancelled result on the owning activity and then finishes it,
 * so the caller receives that result.
 */
package com.allavel.videoplayer;

import android.app.Activity;
import android.content.DialogInterface;

class SecondaryExitClickListener implements DialogInterface.OnClickListener {
	final VideoPlayerErrorListener owner;
	SecondaryExitClickListener(VideoPlayerErrorListener owner) {
		this.owner = owner;
	}
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	owner.activity.setResult(Activity.RESULT_CANCELED);
    	owner.activity.finish();
    }
}
