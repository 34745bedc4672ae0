/*
 * Click handler for one task row that asks the download service to pause that task. The service
 * must already be bound when the click happens.
 */
package com.allavel.other;

import android.view.View;

import com.allavel.gamedownload.DownloadTask;

class PauseTaskClickListener implements View.OnClickListener {

    private final KSGameActivity activity;
    private final DownloadTask task;

    PauseTaskClickListener(KSGameActivity activity, DownloadTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        activity.downloadService.pauseTask(task);
    }

}
