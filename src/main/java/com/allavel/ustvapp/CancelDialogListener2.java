/*
 * Negative button of the login prompt; its click does nothing, and the dialog closes by itself.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
	final FavoriteClickListener2 parent;
	
	CancelDialogListener2(FavoriteClickListener2 parent) {
		this.parent= parent;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
