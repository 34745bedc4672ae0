/*
 * On confirmation, starts downloading the stored app info by passing it to AppUpdater.downloadAPK.
 */
package com.allavel.common;

import android.content.DialogInterface;

import com.allavel.ksfamily.KsAppInfo;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {

    final KsAppInfo apkInfo;
    
    UpdateConfirmListener(final KsAppInfo apkInfo) {

        this.apkInfo = apkInfo;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        
        AppUpdater.downloadAPK(apkInfo);
    }
}
