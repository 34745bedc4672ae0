/*
 * Background task that resolves playlist entry index through getRedirectedUrl, using that entry's
 * referer, and hands the resolved URL to a PlayUrlTask on the UI thread.
 */
package com.allavel.videoplayer;

import android.util.Log;

class ResolveEpisodeUrlTask implements Runnable {
	final KanbaVideoPlayerActivity activity;
	final int index;
	
	ResolveEpisodeUrlTask(KanbaVideoPlayerActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}
	
	@Override
	public void run() {
		String u = activity.playList.get(index).url;
		//获取重定向地址
		String url = activity.getRedirectedUrl(u, activity.playList.get(index).referer);
		Log.v(activity.logTag, "loading " + activity.playList.get(index).url);
		activity.runOnUiThread(new PlayUrlTask(this, url));
	}
}
