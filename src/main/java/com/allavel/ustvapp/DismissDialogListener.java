/*
 * Click listener that starts the APK download through the activity and then cancels the dialog it
 * was given.
 */
package com.allavel.ustvapp;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	
	final GatherViewPagerActivity activity;
	final Dialog dialog;
	
	DismissDialogListener(GatherViewPagerActivity activity,
			Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		activity.startApkDownload();
		dialog.cancel();
	}

};
