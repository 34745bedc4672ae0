/*
 * On click, asks the UpdateManager singleton to update from the APK path given at construction,
 * using AppUpdater.updateSource. The context and path are fixed when the listener is built.
 */
package com.allavel.common;

import android.content.Context;
import android.content.DialogInterface;

import com.nd.android.smartupdate.UpdateManager;

final class DownloadUpdateListener implements DialogInterface.OnClickListener {

    final Context context;

    final String apkPath;

    DownloadUpdateListener(Context context, String apkPath) {

        this.context = context;
        this.apkPath = apkPath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        UpdateManager.getInstance().update(context, apkPath,
                AppUpdater.updateSource);
    }
}
