/*
 * Negative-button listener of the unbind dialog. Its body is empty, so choosing it leaves every
 * binding as it was.
 */
package com.allavel.user;

import android.content.DialogInterface;

class UnbindDialogCancelListener implements DialogInterface.OnClickListener {
	final BindShareClickListener parent;
	
	UnbindDialogCancelListener(BindShareClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
