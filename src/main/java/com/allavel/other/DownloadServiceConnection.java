/*
 * Binds the game activity to the local download service. On connect it takes the service from the
 * LocalBinder and asks the activity to check it. On disconnect it clears the reference, logs the
 * event and shows a toast.
 */
package com.allavel.other;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

import com.allavel.common.AppLog;
import com.allavel.gamedownload.GameDownloadService;

class DownloadServiceConnection implements ServiceConnection {

    private final KSGameActivity activity;

    DownloadServiceConnection(KSGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        AppLog.logVerbose(activity.tag, "Service Success");
        // The field is set before checkDownloadService is called because that method runs
        // immediately afterwards.
        activity.downloadService = ((GameDownloadService.LocalBinder) service).getService();
        activity.checkDownloadService();
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        // Clearing the field sends the null checks in LoadDownloadListThread and
        // InitDownloadTasksTask down their no-service branch.
        activity.downloadService = null;
        AppLog.logVerbose(activity.tag, "Service Failed");
        Toast.makeText(activity.activity, "Service Failed", Toast.LENGTH_LONG).show();
    }

}
