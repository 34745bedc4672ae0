/*
 * Dialog button listener that does nothing, so the negative button of the login prompt only closes
 * it.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
	
	final DownloadClickListener owner;
	
	NoOpClickListener(DownloadClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing.
	}
	
}
