/*
 * Forwards one download task's events to DownloadService. On finish or failure it ends the task,
 * shows a message, notifies a listener and updates the notification. On prepare it saves the task
 * file before notifying.
 */
package com.allavel.ustvapp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import com.allavel.common.AppLog;
import com.allavel.common.VideoDownloadTask;

class DownloadTaskCallback implements VideoDownloadTask.TaskCallback {
	final VideoDownloadTask task;
	final DownloadService service;

	DownloadTaskCallback(DownloadService service, VideoDownloadTask task) {
		this.service = service;
		this.task = task;
	}

	@Override
	public void onFinished() {
		service.onTaskFinished(task);
		service.showMessage((new StringBuilder()).append(task.getVideoName()).append(service.getString(R.string.download_finished_text)).toString());
		onProgress();
		service.showCompletedNotification(task);
	}

	@Override
	public void onPrepared() {
		service.saveTaskFile(task);
		onProgress();
		service.showServiceNotification(task);
	}

	@Override
	public void onProgress() {
		ArrayList<WeakReference<DownloadService.TaskCallback>> callbacks = service.callbacksByKey.get(task.getTaskKey());
		if (callbacks != null) {
			// The loop runs backwards so remove(i) does not shift entries still to be visited.
			// Dead weak references are dropped, and only the last live callback is told. For
			// example, with [A, B, dead] the dead one is removed, B is notified and A is not.
			for (int i = callbacks.size() - 1; i >= 0; i--) {
				DownloadService.TaskCallback callback = callbacks.get(i).get();
				if (callback == null) {
					callbacks.remove(i);
				} else {
					AppLog.logVerbose(DownloadService.TAG, (new StringBuilder()).append(task.getVideoName()).append(" No ").append(i).append(" TaskProgressCallback ").toString());
					callback.onTaskChanged();
					break;
				}
			}

		}
	}

	@Override
	public void onStatusChanged() {
		service.showMessage(service.getString(R.string.setting_download_wifi_alert));
	}

	@Override
	public void onFailed() {
		service.onTaskFinished(task);
		service.showMessage(new StringBuilder(String.valueOf(task.getVideoName())).append(service.getString(R.string.download_failed_text)).toString());
		onProgress();
		service.showPausedNotification(task);
	}
}
