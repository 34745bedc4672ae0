/*
 * Handles the new-folder button of DownloadDirDialog. When StorageUtils reports zero or fewer
 * available bytes at currentDir, it first asks for confirmation, with
 * ConfirmCreateFolderClickListener to proceed and CancelCreateFolderClickListener to dismiss. When
 * space is available, it opens the new-folder dialog directly.
 */
package com.allavel.other;

import android.app.AlertDialog;
import android.view.View;

import com.allavel.AppResources;
import com.allavel.common.StorageUtils;

class CreateFolderClickListener implements android.view.View.OnClickListener{

	final PreferenceSettingActivity.DownloadDirDialog owner;
	
	CreateFolderClickListener(PreferenceSettingActivity.DownloadDirDialog d){
		owner = d;
	}
	@Override
	public void onClick(View v) {
		// A negative count is treated like zero and also triggers the warning.
		if(StorageUtils.getAvailableBytes(owner.currentDir) <= 0){
			new AlertDialog.Builder(owner.context)
			.setIcon(AppResources.DrawableResources.ksicon)
			.setTitle(owner.activity.getString(AppResources.StringResources.app_name))
			.setMessage("\u5f53\u524d\u8def\u5f84\u5269\u4f59\u7a7a\u95f4\u4e3a 0\u5b57\u8282\uff0c\u60a8\u786e\u5b9a\u5728\u8be5\u8def\u5f84\u4e0b\u65b0\u5efa\u6587\u4ef6\u5939\u5417\uff1f")
			.setPositiveButton(AppResources.StringResources.str_ok, 
					new ConfirmCreateFolderClickListener(this))
			.setNegativeButton(AppResources.StringResources.str_cancel, 
					new CancelCreateFolderClickListener(this))
			.create().show();
		}else{
			owner.showNewFolderDialog();
		}
	}

}
