/*
 * UI-thread task that sets the request_resourcename text to "加载中... " (loading), doing nothing
 * when that view is absent.
 */
package com.allavel.videoplayer;

import android.widget.TextView;

import com.allavel.AppResources.IdResources;

class ShowLoadingTextTask implements Runnable {
	final KanbaVideoPlayerActivity activity;
	
	ShowLoadingTextTask(KanbaVideoPlayerActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		TextView textView = (TextView) activity.findViewById(
				IdResources.request_resourcename);
		if (textView != null) {
			textView.setText("加载中... ");
		}
	}
}
