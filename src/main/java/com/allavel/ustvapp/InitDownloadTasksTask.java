/*
 * Background worker run after binding that loads the service's saved tasks and then passes the
 * activity's launch intent to handleIntent. It checks both the connection and the service first,
 * and returns 0 whether or not that work ran.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Looper;

import java.util.Map;

import com.allavel.common.AppLog;
import com.allavel.common.task.TaskWorker;

class InitDownloadTasksTask extends TaskWorker {
	NewDownServiceActivity activity;

	InitDownloadTasksTask(NewDownServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public int doInBackground(Context context,Map<String,Object> params) throws Exception{
		AppLog.logVerbose(NewDownServiceActivity.TAG, "initializeDownloadTasks");
	    
		AppLog.logVerbose(NewDownServiceActivity.TAG, "[downloadService] = " + activity.downloadService);
		AppLog.logVerbose(NewDownServiceActivity.TAG, "[mConnection] = " + activity.serviceConnection);
		// Begin to initialize tasks after service is connected  
		Looper.prepare();
		// Without both references nothing is loaded. The Looper prepared just before gives this
		// worker thread the one Looper Android allows per thread; a second prepare on the same
		// thread throws.
		if (activity.serviceConnection != null && activity.downloadService != null) {
			AppLog.logVerbose(NewDownServiceActivity.TAG, "initializeDownloadTasks begin");
			activity.downloadService.loadTasks();
			activity.handleIntent(activity.getIntent());
		}
		
		return 0;
	}
}
