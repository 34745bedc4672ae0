/*
 * A dialog click handler that ignores the press entirely; the held DownloadDirDialog is not used.
 */
package com.allavel.other;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener{

	final PreferenceSettingActivity.DownloadDirDialog owner;
	
	NoOpDialogClickListener(PreferenceSettingActivity.DownloadDirDialog owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
