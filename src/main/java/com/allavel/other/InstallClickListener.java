/*
 * Click handler that installs a finished download. It turns the task's temporary file path into
 * the .apk path and passes that path to the activity, together with the package name, task id and
 * partner.
 */
package com.allavel.other;

import android.view.View;

import com.allavel.common.StringUtils2;
import com.allavel.gamedownload.DownloadTask;

class InstallClickListener implements View.OnClickListener {

    private final KSGameActivity activity;
    private final DownloadTask task;

    InstallClickListener(KSGameActivity activity, DownloadTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        String filePath = task.getFilePath();
        // For example, a path ending in game.tmp becomes game.apk.
        String destFilePath = StringUtils2.replace(filePath, ".tmp", ".apk");
        activity.installApk(destFilePath, task.getPackageName(), task.getTaskId(), task
                .getPartner());
    }

}
