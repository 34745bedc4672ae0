/*
 * Go-back button of LoadErrorHandler's dialog; finishing the activity closes the asset screen
 * after a failed load.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
	final LoadErrorHandler handler;
	
	FinishDialogListener(LoadErrorHandler handler) {
		this.handler = handler;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int whichButton) {
            handler.activity.finish();
	}
	
}
