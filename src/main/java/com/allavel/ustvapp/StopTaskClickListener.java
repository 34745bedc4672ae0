package com.allavel.ustvapp;

import android.view.View;
import android.widget.Button;

import com.allavel.common.VideoDownloadTask;

/**
 * Stop button of a download row. A waiting task is started again; any other task is stopped and
 * taken out of the queue. The row is redrawn with the new state.
 */
class StopTaskClickListener implements View.OnClickListener {
	final DownloadServiceActivity.DownloadListAdapter adapter;
	final VideoDownloadTask task;
	final Button button;

	StopTaskClickListener(DownloadServiceActivity.DownloadListAdapter adapter, VideoDownloadTask task, Button button) {
		this.adapter = adapter;
		this.task = task;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		DownloadService service = adapter.outer.downloadService;
		if (service == null) {
			return;
		}
		if (task.isWaiting()) {
			service.restartTask(task);
		} else {
			service.detachTask(task);
		}
		adapter.notifyDataSetChanged();
	}
}
