/*
 * Downloads one APK on its own thread into the app's "update" directory as "<id>.apk", with
 * AppUpdater.downloadApk doing the transfer. An IOException is reported through
 * AppUpdater.sendMessage with code -1.
 */
package com.allavel.common;

import android.content.Context;

import com.allavel.ksfamily.KsAppInfo;

import java.io.IOException;

final class ApkDownloadThread extends Thread {

    final KsAppInfo apkInfo;
    
    ApkDownloadThread(final KsAppInfo apkInfo) {

        this.apkInfo = apkInfo;
    }
    
    @Override
    public void run() {
        try {
            String saveFileName = AppUpdater.context.getDir("update",
                    Context.MODE_WORLD_READABLE)
                    .getAbsolutePath()
                    + "/" + apkInfo.getId() + ".apk";
            AppLog.logDebug(AppUpdater.logTag, "downloadAPK start");
            // The flag is stored under this thread's id before downloadApk runs. The cancel
            // listeners store false in the same map under AppUpdater.downloadThreadId.
            AppUpdater.downloadRunning.put(this.getId(), true);
            AppUpdater.downloadApk(apkInfo.getDownloadUrl(), saveFileName,
                    this.getId());
        } catch (IOException e) {
            AppUpdater.sendMessage(-1, null);
        }
    }
}
