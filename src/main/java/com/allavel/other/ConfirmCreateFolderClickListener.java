/*
 * When the zero-space warning is confirmed, this reaches the DownloadDirDialog through
 * CreateFolderClickListener's owner and opens its new-folder dialog anyway.
 */
package com.allavel.other;

import android.content.DialogInterface;

class ConfirmCreateFolderClickListener implements DialogInterface.OnClickListener{
	
	final CreateFolderClickListener owner;
	ConfirmCreateFolderClickListener(CreateFolderClickListener owner){
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		owner.owner.showNewFolderDialog();			
	}
}
