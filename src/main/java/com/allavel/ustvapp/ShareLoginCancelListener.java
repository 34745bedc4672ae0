/*
 * Cancel button of the share-login dialog; it does nothing itself, and the dialog closes through
 * the button's default dismiss.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

class ShareLoginCancelListener implements DialogInterface.OnClickListener {
	
	final ShareOptionClickListener2 parent;

	ShareLoginCancelListener(ShareOptionClickListener2 parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
