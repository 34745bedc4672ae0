/*
 * Dismisses the zero-free-space confirmation raised by SetDownloadDirClickListener on cancel, so
 * the stored download directory stays unchanged.
 */
package com.allavel.other;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener{
	
	final SetDownloadDirClickListener owner;
	CancelDialogClickListener(SetDownloadDirClickListener owner){
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
