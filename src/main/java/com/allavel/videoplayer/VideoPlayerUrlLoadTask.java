/*
 * Background task that refreshes the built-in player's chapter list and resolves one chapter's
 * real URL. It fetches the URLs with the first entry's referer. A non-empty list rebuilds the
 * entries and titles and resets startTime. It then resolves the entry at index and stores it under
 * realUrl for the success callback.
 */
package com.allavel.videoplayer;

import android.content.Context;

import com.allavel.common.AppLog;
import com.allavel.common.VideoService;
import com.allavel.common.model.QueryResult;
import com.allavel.common.task.TaskWorker;

import java.util.ArrayList;
import java.util.Map;

class VideoPlayerUrlLoadTask extends TaskWorker {
	final VideoPlayerActivity activity;
	final int index;
	VideoPlayerUrlLoadTask(VideoPlayerActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}
	@Override
	public int doInBackground(Context context, Map<String, Object> inputs)
			throws Exception {
		
		QueryResult result = VideoService.getFlvUrls(
				activity.entries.getFirst().referer, 
				activity.getApplication(),
				activity.videoType);
		ArrayList<String> remoteUrls = result.getUrls();
		
		// The referer is read before the list is cleared, because getFirst would fail on an empty
		// list and the new entries reuse it.
		String _referer = activity.entries.getFirst().referer;

		if (remoteUrls != null && remoteUrls.size() > 0) {
			activity.entries.clear();
			activity.startTime = System.currentTimeMillis();
			activity.titles = new CharSequence[remoteUrls.size()];

			for (int i = 0; i < remoteUrls.size(); i++) {
				// Titles are 1-based, so index 0 gets number 1.
				String title = "第" + (i + 1) + "节";
				VideoPlayerActivity.VideoEntry entry = activity.new VideoEntry(
						title, remoteUrls.get(i), _referer);
				activity.entries.add(entry);
				activity.titles[i] = new String(entry.title);
			}
		}
		// index is looked up after any rebuild, so it must be valid for the new list when one was
		// fetched.
		String url = activity.entries.get(index).url;
		String real = activity.getRedirectedUrl(url, _referer);
		AppLog.logVerbose(
				activity.logTag, 
				"loading real url: " + real);
		putResult("realUrl", real);
		return 0;
	}
}
