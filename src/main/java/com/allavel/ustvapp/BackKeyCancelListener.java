/*
 * Dialog key listener that, on the back key, sets the flag for the current download thread to
 * false, logs that thread id and cancels the dialog.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.allavel.common.AppLog;

class BackKeyCancelListener implements DialogInterface.OnKeyListener {
	
	final GatherViewPagerActivity activity;
	
	BackKeyCancelListener(GatherViewPagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog,
			int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.downloadFlags.put(activity.downloadThreadId,false);
			AppLog.logVerbose(
					"GatherViewPagerActivity", "downloadThreadID = "+
					activity.downloadThreadId);
			dialog.cancel();
		}
		// Returns false even for back, so the dialog still gets its default key handling.
		return false;
	}
}
