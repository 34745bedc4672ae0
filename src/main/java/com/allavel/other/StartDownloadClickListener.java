/*
 * Click handler that shows a loading dialog and asks the download service to start this task. The
 * task id is passed as a string, so for example 17 becomes "17".
 */
package com.allavel.other;

import android.view.View;

import com.allavel.gamedownload.DownloadTask;

class StartDownloadClickListener implements View.OnClickListener {

    private final KSGameActivity activity;
    private final DownloadTask task;

    StartDownloadClickListener(KSGameActivity activity, DownloadTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        activity.progressDialog.setMessage("加载中……");
        activity.progressDialog.show();
        activity.downloadService.startDownload(String.valueOf(task.getTaskId()));
    }

}
