/*
 * Worker thread that fetches the download task list and posts it to downloadHandler as code 3. If
 * no service is bound it posts code 1, which DownloadMessageHandler shows as a start failure.
 */
package com.allavel.other;

import android.os.Message;

import com.allavel.gamedownload.DownloadTask;

import java.util.List;

class LoadDownloadListThread extends Thread {

    private final KSGameActivity activity;

    LoadDownloadListThread(KSGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.downloadService != null) {
            List<DownloadTask> tasks = activity.downloadService.getTasks();
            Message msg = activity.downloadHandler.obtainMessage(3, tasks);
            msg.sendToTarget();
        } else {
            activity.downloadHandler.obtainMessage(1).sendToTarget();
        }
    }

}
