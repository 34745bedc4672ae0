/*
 * Handles the set-download-directory button of DownloadDirDialog. When StorageUtils reports no
 * free bytes at currentDir, it first shows a confirmation whose OK handler,
 * ConfirmDownloadDirClickListener, repeats the checks below. Otherwise it validates currentDir
 * directly. A valid directory is written as the download root and as the default preference under
 * setting_download_dir_key, shown as that preference's summary, and the dialog closes. An invalid
 * or unusable path only posts a message and leaves settings unchanged.
 */
package com.allavel.other;

import android.app.AlertDialog;
import android.preference.Preference;
import android.view.View;

import com.allavel.AppResources;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.StorageUtils;

import java.io.File;

class SetDownloadDirClickListener implements android.view.View.OnClickListener{
	
	final PreferenceSettingActivity.DownloadDirDialog owner;
	
	SetDownloadDirClickListener(PreferenceSettingActivity.DownloadDirDialog d){
		this.owner = d;
	}
	@Override
	public void onClick(View v) {
		// Zero or negative available bytes count as full; e.g. a volume reporting 0 shows the
		// warning instead of saving.
		if(StorageUtils.getAvailableBytes(owner.currentDir) <= 0){
			new AlertDialog.Builder(owner.context)
			.setIcon(AppResources.DrawableResources.ksicon)
			.setTitle(owner.activity.getString(AppResources.StringResources.app_name))
			.setMessage("\u5f53\u524d\u8def\u5f84\u5269\u4f59\u7a7a\u95f4\u4e3a 0\u5b57\u8282\uff0c\u60a8\u786e\u5b9a\u8bbe\u7f6e\u8be5\u8def\u5f84\u4e3a\u73b0\u5728\u8def\u5f84\u5417\uff1f")
			.setPositiveButton(AppResources.StringResources.str_ok,
					new ConfirmDownloadDirClickListener(this))
			.setNegativeButton(AppResources.StringResources.str_cancel,
					new CancelDialogClickListener(this))
			.create().show();
		}else{
			File downloadDir = new File(owner.currentDir);
			// isDirectory is false both for missing paths and for regular files, and both get the
			// same rejection message.
			if(downloadDir.isDirectory()){
				// The TV package skips the read/write check
				if (owner.activity.getApplication().getPackageName().toLowerCase().contains("vodapp4tv")){
					PreferenceUtil.setDownloadRootDir(owner.context, owner.currentDir);
					PreferenceUtil.putDefaultStringPref(owner.context, owner.activity.getString(AppResources.StringResources.setting_download_dir_key), owner.currentDir);
					Preference downloadDirPref = owner.activity.findPreference(owner.activity.getString(AppResources.StringResources.setting_download_dir_key));
					downloadDirPref.setSummary(owner.currentDir);
					owner.dismiss();
				} else {
					// Both read and write access are required, so a read-only directory is
					// refused.
					if(downloadDir.canWrite() && downloadDir.canRead()){
						PreferenceUtil.setDownloadRootDir(owner.context, owner.currentDir);
						PreferenceUtil.putDefaultStringPref(owner.context, owner.activity.getString(AppResources.StringResources.setting_download_dir_key), owner.currentDir);
						Preference downloadDirPref = owner.activity.findPreference(owner.activity.getString(AppResources.StringResources.setting_download_dir_key));
						downloadDirPref.setSummary(owner.currentDir);
						owner.dismiss();
					}else{
						owner.sendToHandler("\u76ee\u5f55\u4e0d\u53ef\u8bfb\u5199\uff0c\u65e0\u6cd5\u8bbe\u7f6e\u4e3a\u4e0b\u8f7d\u8def\u5f84");
					}
				}

			}else{
				// Each rejection keeps the dialog open so another directory can be chosen.
				owner.sendToHandler("\u975e\u6cd5\u76ee\u5f55\u65e0\u6cd5\u8bbe\u7f6e\u4e3a\u4e0b\u8f7d\u8def\u5f84");
			}
		}		
	}
}
