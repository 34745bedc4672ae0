/*
 * Cancels the dialog it is attached to; CheckInMethods uses it as the login prompt's negative
 * button.
 */
package com.allavel.other;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	
	final CheckInMethods methods;

	CancelDialogListener(CheckInMethods methods) {
		this.methods = methods;
	}

	public void onClick(DialogInterface dialog, int id) {
		 dialog.cancel(); 
	}
}
