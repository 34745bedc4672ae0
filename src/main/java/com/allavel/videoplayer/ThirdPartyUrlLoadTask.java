/*
 * Background task that fetches the video's URL list for the third-party player using its referer
 * and video type. A non-empty result replaces the activity's URLs and restarts the validity clock
 * that the refresh task checks. A null or empty result leaves both unchanged. It always returns 0
 * and writes no outputs.
 */
package com.allavel.videoplayer;

import android.content.Context;

import com.allavel.common.VideoService;
import com.allavel.common.model.QueryResult;
import com.allavel.common.task.TaskWorker;

import java.util.Map;

class ThirdPartyUrlLoadTask extends TaskWorker {
	final ThirdPartyVideoPlayerActivity activity;
	ThirdPartyUrlLoadTask(ThirdPartyVideoPlayerActivity activity) {
		this.activity = activity;
	}
	@Override
	public int doInBackground(Context context, Map<String, Object> outputs)
			throws Exception {
		QueryResult result = VideoService.getFlvUrls(
				activity.referer, 
				activity.getApplication(),
				activity.videoType);
		if (result != null && 
				result.getUrls() != null &&
				result.getUrls().size() > 0) {
			activity.validStartMillis = System.currentTimeMillis();
			activity.urls = result.getUrls();
		}
		return 0;
	}
}
