package com.allavel.videoplayer;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Back button of the hardware player's error dialog: leaves with RESULT_CANCELED and no data.
 */
class BackDialogClickListener implements DialogInterface.OnClickListener {
	final HardErrorListener listener;

	BackDialogClickListener(HardErrorListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.activity.setResult(Activity.RESULT_CANCELED);
		listener.activity.finish();
	}
}
