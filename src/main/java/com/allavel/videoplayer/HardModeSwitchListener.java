/*
 * Click handler that asks the user to confirm before switching to HardVideoPlayerActivity.
 * Confirming runs ConfirmHardModeListener, which reads this listener's activity to build the new
 * intent; cancelling runs CancelClickListener2, which does nothing.
 */
package com.allavel.videoplayer;

import android.app.AlertDialog;
import android.view.View;

import com.allavel.AppResources.StringResources;

class HardModeSwitchListener
    implements android.view.View.OnClickListener
{

    HardModeSwitchListener(SoftVideoPlayerActivity activity)
    {
        super();
    	this.activity = activity;
    }

    public void onClick(View view)
    {
        AlertDialog alertdialog = (new android.app.AlertDialog.Builder(activity.hostContext)).setMessage("即将切换到硬解模式").setPositiveButton(StringResources.str_ok, new ConfirmHardModeListener(this)).setNegativeButton(StringResources.str_cancel, new CancelClickListener2(this)).create();
        alertdialog.show();
    }

    final SoftVideoPlayerActivity activity;
}
