/*
 * Background worker for one item: it asks the bound service to restart that item and stores the
 * boolean reply under "result" for the success callback to read.
 */
package com.allavel.ustvapp;

import android.content.Context;

import java.util.Map;

import com.allavel.common.task.TaskWorker;
import com.allavel.common.VideoDownloadTask;

class DeleteItemTask extends TaskWorker {
	final NewDownServiceActivity activity;
	final VideoDownloadTask item;

	DeleteItemTask(NewDownServiceActivity activity, VideoDownloadTask item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public int doInBackground(Context context,Map<String,Object> params) throws Exception{
		// downloadService must be bound here; a null reference throws NullPointerException.
		boolean result = activity.downloadService.restartTask(item);
		putResult("result", result);
		return 0;
	}

}
