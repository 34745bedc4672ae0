/*
 * On click, initialises the UpdateManager singleton once, with both download and update
 * notifications enabled, and then asks it to update using AppUpdater.updateSource.
 */
package com.allavel.common;

import android.content.DialogInterface;

import com.nd.android.smartupdate.UpdateManager;

final class UpdateManagerClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing happens until AppUpdater.context is set. The updateManagerInitialized flag keeps
        // init from running again on later clicks.
        if (AppUpdater.context != null) {
            if (!AppUpdater.updateManagerInitialized) {
                AppUpdater.updateManager = UpdateManager.getInstance().init(AppUpdater.context, "1");
                UpdateManager.getInstance().setNotificationDownload91(true);
                UpdateManager.getInstance().setNotificationUpdate(true);
                AppUpdater.updateManagerInitialized = true;
            }
            UpdateManager.getInstance().update(AppUpdater.context, AppUpdater.updateSource);
        }
    }
}
