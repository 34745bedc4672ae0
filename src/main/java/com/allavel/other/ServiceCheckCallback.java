/*
 * Runs after the service check task succeeds. If GameDownloadService reports the started status,
 * it loads the download list. Otherwise it posts code 1 to downloadHandler, so the page shows the
 * start-failure message.
 */
package com.allavel.other;

import android.content.Context;
import android.os.Message;

import com.allavel.common.task.OnSuccessListener;
import com.allavel.gamedownload.GameDownloadService;

import java.util.Map;

class ServiceCheckCallback extends OnSuccessListener {

    private final KSGameActivity activity;

    ServiceCheckCallback(KSGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Context context, Map<String, Object> resultMap, Message msg) {
        if (GameDownloadService.serviceStatus == GameDownloadService.statusStarted) {
            activity.loadDownloadList();
        } else {
            activity.downloadHandler.obtainMessage(1)
                    .sendToTarget();
        }
    }

}
