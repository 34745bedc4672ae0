/*
 * Error listener for the download task that shows the exception's message as a long toast in the
 * given context.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class DownloadErrorCallback2 extends OnErrorListener {
	final MovieEpisodeActivity activity;

	DownloadErrorCallback2(MovieEpisodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Context context, Exception e, Message msg) {
		Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
	}
}
