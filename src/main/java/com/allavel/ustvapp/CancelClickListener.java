/*
 * Negative-button handler for the account dialog. It does nothing itself, and the dialog closes
 * through the platform's normal button handling.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

class CancelClickListener implements android.content.DialogInterface.OnClickListener {
    final ShareOptionClickListener shareListener;

    CancelClickListener(ShareOptionClickListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }

}
