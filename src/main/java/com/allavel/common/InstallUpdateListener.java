/*
 * On click, passes the stored context and APK path, together with AppUpdater.updateKey and
 * updateSource, to UpdateManager.install91AndUpdate. Unlike the plain update listeners, it also
 * supplies the update key.
 */
package com.allavel.common;

import android.content.Context;
import android.content.DialogInterface;

import com.nd.android.smartupdate.UpdateManager;

final class InstallUpdateListener implements DialogInterface.OnClickListener {

    final Context context;

    final String apkPath;

    InstallUpdateListener(Context context, String apkPath) {

        this.context = context;
        this.apkPath = apkPath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        UpdateManager.getInstance().install91AndUpdate(context, apkPath,
                AppUpdater.updateKey, AppUpdater.updateSource);
    }
}
