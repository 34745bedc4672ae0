/*
 * Go-back button of the dialog AssetLoadedHandler2 shows when no asset was loaded; it finishes the
 * owning activity.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnClickListener {
	final AssetLoadedHandler2 handler;
	
	FinishOnCancelListener(AssetLoadedHandler2 handler) {
		this.handler = handler;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int whichButton) {
            handler.activity.finish();
	}
	
}
