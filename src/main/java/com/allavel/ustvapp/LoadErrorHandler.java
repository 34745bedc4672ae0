/*
 * When the asset load task fails, shows a dialog offering a retry through DialogOkListener or
 * leaving through FinishDialogListener, which finishes the activity.
 */
package com.allavel.ustvapp;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;

import com.allavel.common.task.OnErrorListener;

class LoadErrorHandler extends OnErrorListener {
	final MovieAssetActivity activity;
	
	LoadErrorHandler(MovieAssetActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onError(Context appContext, Exception e, Message message) {
        // The dialog is built on the appContext passed in and has no title, unlike the one
        // AssetLoadedHandler2 shows for a null asset.
        new AlertDialog.Builder(appContext)
            .setIcon(R.drawable.ksicon)
            .setMessage(R.string.get_videoinfo_fail)
            .setPositiveButton(R.string.get_videoinfo_retry, new DialogOkListener(this))
            .setNegativeButton(R.string.get_videoinfo_goback, new FinishDialogListener(this))
            .create().show();
    }

}
