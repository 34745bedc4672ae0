/*
 * Background worker that deletes each given task through the bound service and stores under
 * "result" whether any single delete succeeded. When it was given tasks, it then empties the
 * shared selection map.
 */
package com.allavel.ustvapp;

import android.content.Context;

import java.util.Map;

import com.allavel.common.task.TaskWorker;
import com.allavel.common.VideoDownloadTask;

class DeleteItemsTask extends TaskWorker {
	final NewDownServiceActivity activity;
	final VideoDownloadTask[] tasks;

	DeleteItemsTask(NewDownServiceActivity activity,VideoDownloadTask[] tasks) {
		this.activity = activity;
		this.tasks = tasks;
	}

	@Override
	public int doInBackground(Context context,Map<String,Object> params) throws Exception{
		boolean result = false;
		// With a null or empty array nothing is deleted, the selection is kept, and result stays
		// false.
		if (tasks != null && tasks.length > 0) {
			for (int i = 0; i < tasks.length; i++) {
				VideoDownloadTask task = tasks[i];
				if (null != activity.downloadService && task != null) {
					// A return of 0 counts as success; one success among many deletes is enough to
					// make result true.
					if (0 == activity.downloadService.deleteTask(task)) {
						result = true;
					}
				}
			}
			// 不管执行是否成功，都要清空已选队列
			activity.selectedTasks.clear();        			
		}
		
		putResult("result", result);
		return 0;
	}

}
