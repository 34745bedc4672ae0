/*
 * Shows a confirmation dialog built on the activity's context. The positive button goes to
 * SwitchToHardPlayerListener and the negative one to CancelClickListener; both receive this
 * listener, which is how they reach the activity.
 */
package com.allavel.videoplayer;

import android.app.AlertDialog;
import android.view.View;

import com.allavel.AppResources;

class HardDecodeDialogListener implements View.OnClickListener {
	final KanbaVideoPlayerActivity activity;
	
	HardDecodeDialogListener(KanbaVideoPlayerActivity ref)
	{
		activity = ref;
	}

	public void onClick(View v)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(activity.activityContext);
		
		alert.setMessage("即将切换到硬解模式")
		.setPositiveButton(AppResources.StringResources.str_ok, new SwitchToHardPlayerListener(this))
		.setNegativeButton(AppResources.StringResources.str_cancel, new CancelClickListener(this))
		.create().show();

	}
}
