/*
 * Background task that asks the bound download service to load its tasks, after logging the
 * service and connection references. If either reference is null it only logs, and it returns 0 in
 * both cases.
 */
package com.allavel.other;

import android.content.Context;
import android.os.Looper;

import com.allavel.common.AppLog;
import com.allavel.common.task.TaskWorker;

import java.util.Map;

class InitDownloadTasksTask extends TaskWorker {

    private final KSGameActivity activity;

    InitDownloadTasksTask(KSGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public int doInBackground(Context context, Map<String, Object> resultMap) throws Exception {
        AppLog.logVerbose(activity.tag, "initializeDownloadTasks");
        AppLog.logVerbose(activity.tag, "[downloadService] = " + activity.downloadService);
        AppLog.logVerbose(activity.tag, "[mConnection] = " + activity.serviceConnection);
        // Gives this worker thread a Looper, which creating a Handler on it requires.
        // Looper.prepare throws if the thread already has one.
        Looper.prepare();
        if (activity.serviceConnection != null && activity.downloadService != null) {
            AppLog.logVerbose(activity.tag, "initializeDownloadTasks begin");
            activity.downloadService.loadTasks();
        }
        return 0;
    }

}
