/*
 * Error callback that swallows failures: onError ignores the exception and message, so a failed
 * task leaves the player as it was and shows nothing.
 */
package com.allavel.videoplayer;

import android.content.Context;
import android.os.Message;

import com.allavel.common.task.OnErrorListener;

class EmptyErrorHandler extends OnErrorListener {
	final KanbaVideoPlayerActivity activity;
	
	EmptyErrorHandler(KanbaVideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Context context, Exception exception, Message msg) {
		// do nothing.	
	}

}
