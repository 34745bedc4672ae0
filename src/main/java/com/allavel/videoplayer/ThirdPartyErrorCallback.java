/*
 * Error callback for the third-party player's background tasks: it shows the exception message as
 * a long toast in the given context and changes no player state.
 */
package com.allavel.videoplayer;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class ThirdPartyErrorCallback extends OnErrorListener {
	final ThirdPartyVideoPlayerActivity activity;
	ThirdPartyErrorCallback(ThirdPartyVideoPlayerActivity activity) {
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
