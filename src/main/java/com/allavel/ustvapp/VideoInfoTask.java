/*
 * Background worker for MovieEpisodeActivity: doInBackground calls initData off the UI thread and
 * always reports 0; any exception from initData passes out to the TaskRunner.
 */
package com.allavel.ustvapp;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

/**
 * Loads the asset named by the intent of MovieEpisodeActivity.
 */
class VideoInfoTask extends TaskWorker {
	final MovieEpisodeActivity activity;

	VideoInfoTask(MovieEpisodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> params) throws Exception {
		activity.initData();
		return 0;
	}
}
