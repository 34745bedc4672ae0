/*
 * Background task that deletes each given task through the activity's download service. It clears
 * selectedAssets when a non-empty array is passed and stores an isSuccess result for the success
 * callback.
 */
package com.allavel.ustvapp;

import android.content.Context;

import java.util.Map;

import com.allavel.common.VideoDownloadTask;
import com.allavel.common.task.TaskWorker;

class RemoveTasksTask extends TaskWorker {

	final NewDownAssetActivity activity;
	final VideoDownloadTask[] tasks;
	
	RemoveTasksTask(NewDownAssetActivity activity, VideoDownloadTask[] tasks) {
		this.activity = activity;
		this.tasks = tasks;
	}
	
	@Override
	public int doInBackground(Context context, Map<String, Object> _params) throws Exception {
		boolean isSuccess = false;
		if(tasks != null && tasks.length > 0){
			for (int i = 0; i < tasks.length; i++) {
				VideoDownloadTask task = tasks[i];
				if(activity.downloadService != null && task != null){
					int iRet = activity.downloadService.deleteTask(task);
					// isSuccess becomes true if any deleteTask call returns 0, e.g. results 1, 0,
					// 1 give true. Null tasks, or calls made while the service is null, are
					// skipped.
					if (iRet ==0 ){
						isSuccess = true;
					}
				}
			}
			activity.selectedAssets.clear();
		}
		putResult("isSuccess", isSuccess);
		return 0;
	}

}
