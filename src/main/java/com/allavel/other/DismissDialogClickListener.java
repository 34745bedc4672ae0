/*
 * Closes the DownloadDirDialog when the attached view is clicked, without saving the current
 * directory.
 */
package com.allavel.other;

import android.view.View;

class DismissDialogClickListener implements android.view.View.OnClickListener{

	final PreferenceSettingActivity.DownloadDirDialog owner;
	
	DismissDialogClickListener(PreferenceSettingActivity.DownloadDirDialog d){
		owner = d;
	}
	@Override
	public void onClick(View v) {
		owner.dismiss();
	}

}
