/*
 * Error callback that reports a failed parse by passing the localized parse-failure string to the
 * activity's showMessageOnUi, ignoring the exception details.
 */
package com.allavel.videoplayer;

import android.content.Context;
import android.os.Message;

import com.allavel.AppResources.StringResources;
import com.allavel.common.task.OnErrorListener;

class ParseErrorHandler extends OnErrorListener {
	final KanbaVideoPlayerActivity activity;
	
	ParseErrorHandler(KanbaVideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Context context, Exception exception, Message msg) {
		activity.showMessageOnUi(activity.getString(StringResources.flvcat_exception_parsefail));		
	}

}
