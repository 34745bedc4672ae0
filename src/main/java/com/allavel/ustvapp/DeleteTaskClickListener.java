package com.allavel.ustvapp;

import android.os.Message;
import android.view.View;

import com.allavel.common.VideoDownloadTask;

/**
 * Delete button of a download row: removes the task with its files, then reloads the list from
 * the service.
 */
class DeleteTaskClickListener implements View.OnClickListener {
	final DownloadServiceActivity.DownloadListAdapter adapter;
	final VideoDownloadTask task;

	DeleteTaskClickListener(DownloadServiceActivity.DownloadListAdapter adapter, VideoDownloadTask task) {
		this.adapter = adapter;
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		DownloadServiceActivity activity = adapter.outer;
		if (activity.downloadService == null) {
			return;
		}
		activity.downloadService.deleteTask(task);
		Message.obtain(activity.handler, 0).sendToTarget();
	}
}
