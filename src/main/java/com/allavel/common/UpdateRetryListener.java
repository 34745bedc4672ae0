/*
 * Restarts the download on click by passing the stored app info to AppUpdater.downloadAPK again.
 */
package com.allavel.common;

import android.content.DialogInterface;

import com.allavel.ksfamily.KsAppInfo;

final class UpdateRetryListener implements DialogInterface.OnClickListener {

    final KsAppInfo apkInfo;

    UpdateRetryListener(final KsAppInfo apkInfo) {

        this.apkInfo = apkInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        AppUpdater.downloadAPK(apkInfo);
    }
}
