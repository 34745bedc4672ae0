/*
 * Error callback for the built-in player's background tasks: it shows the exception message as a
 * long toast and changes no player state.
 */
package com.allavel.videoplayer;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class VideoPlayerErrorCallback extends OnErrorListener {
	final VideoPlayerActivity activity;
	VideoPlayerErrorCallback(VideoPlayerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onError(Context context, Exception e, Message message) {
		Toast.makeText(
				context, 
				e.getMessage(),
				Toast.LENGTH_LONG).show();
	}
}
