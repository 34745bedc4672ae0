package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;

import com.allavel.common.task.OnErrorListener;

/**
 * Offers retry or going back when the asset of MovieEpisodeActivity could not be loaded.
 */
class VideoInfoErrorListener extends OnErrorListener {
	final MovieEpisodeActivity activity;

	VideoInfoErrorListener(MovieEpisodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Context context, Exception e, Message msg) {
		activity.showDialog(2);
	}
}
