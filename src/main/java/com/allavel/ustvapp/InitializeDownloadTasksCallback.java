/*
 * Background worker that loads the download tasks once the service is bound. When both the
 * connection and the service are present, it has the service load its tasks, then lets the
 * activity handle its launch intent.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Looper;

import java.util.Map;

import com.allavel.common.AppLog;
import com.allavel.common.task.TaskWorker;

class InitializeDownloadTasksCallback extends TaskWorker {
 final DownloadServiceActivity activity;

 InitializeDownloadTasksCallback(DownloadServiceActivity activity) {
  super();
  this.activity = activity;
 }

 @Override
 public int doInBackground(Context context, Map<String, Object> map) throws Exception {
  AppLog.logVerbose(DownloadServiceActivity.TAG, "initializeDownloadTasks");
  AppLog.logVerbose(DownloadServiceActivity.TAG, (new StringBuilder("[downloadService] = ")).append(this.activity.downloadService).toString());
  AppLog.logVerbose(DownloadServiceActivity.TAG, (new StringBuilder("[mConnection] = ")).append(this.activity.serviceConnection).toString());
  // Gives this worker thread a Looper for the calls below, which run off the main thread.
  Looper.prepare();
  if (this.activity.serviceConnection != null && this.activity.downloadService != null) {
   AppLog.logVerbose(DownloadServiceActivity.TAG, "initializeDownloadTasks begin");
   this.activity.downloadService.loadTasks();
   this.activity.handleIntent(this.activity.getIntent());
  }
  return 0;
 }
}
