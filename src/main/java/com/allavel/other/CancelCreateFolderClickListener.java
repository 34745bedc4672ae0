/*
 * Dismisses the zero-free-space confirmation from CreateFolderClickListener when cancel is
 * pressed, so no folder is created; the held owner is not used here.
 */
package com.allavel.other;

import android.content.DialogInterface;

class CancelCreateFolderClickListener implements DialogInterface.OnClickListener{

	final CreateFolderClickListener owner;
	CancelCreateFolderClickListener(CreateFolderClickListener owner){
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
