package com.allavel.ustvapp;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the share dialog: closes it without sharing.
 */
class CancelDialogListener3 implements View.OnClickListener {
	final PrepaidActivity activity;
	final Dialog dialog;

	CancelDialogListener3(PrepaidActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
