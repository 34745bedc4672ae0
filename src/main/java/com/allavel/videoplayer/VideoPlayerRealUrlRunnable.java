/*
 * Resolves a chapter's redirected URL from the entry's URL and referer, then posts a UI update
 * runnable with the result through runOnUiThread, because that step changes views.
 */
package com.allavel.videoplayer;

import com.allavel.common.AppLog;

class VideoPlayerRealUrlRunnable implements Runnable {
	final VideoPlayerActivity activity;
	final int index;
	VideoPlayerRealUrlRunnable(VideoPlayerActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}
	@Override
	public void run() {
		String url = activity.entries.get(index).url;
		String real = activity.getRedirectedUrl(url, activity.entries.get(index).referer);
		AppLog.logVerbose(activity.logTag, "loading " + activity.entries.get(index).url);
		activity.runOnUiThread(
				new VideoPlayerUiUpdateRunnable(
				this, real));
	}
}
