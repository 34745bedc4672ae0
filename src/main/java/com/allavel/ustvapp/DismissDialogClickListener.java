/*
 * Click handler that closes the dialog it was built with. When that dialog is null, the click does
 * nothing.
 */
package com.allavel.ustvapp;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final GatherViewPagerActivity activity;
    final Dialog dialog;

    DismissDialogClickListener(GatherViewPagerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null)
            dialog.dismiss();
    }
}
