/*
 * Retry button of the no-asset dialog from AssetLoadedHandler2; it calls loadVideoInfo on the
 * activity to run the load again.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

class RetryLoadListener implements DialogInterface.OnClickListener {
	final AssetLoadedHandler2  handler;
	
	RetryLoadListener(AssetLoadedHandler2 handler) {
		this.handler = handler;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
         handler.activity.loadVideoInfo();
	}
	
}
