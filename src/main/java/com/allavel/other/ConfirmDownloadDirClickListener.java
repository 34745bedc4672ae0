/*
 * Applies the dialog's currentDir as the download root after the user confirms the zero-free-space
 * warning. A path that is not a directory leaves settings untouched and only posts a message
 * through sendToHandler. The same happens when a path fails the read/write check outside the TV
 * package. Otherwise the path is saved as the download root and default preference, shown as the
 * preference summary, and the dialog is dismissed. This mirrors the non-warning branch of
 * SetDownloadDirClickListener, so the two must change together.
 */
package com.allavel.other;

import android.content.DialogInterface;
import android.preference.Preference;

import com.allavel.AppResources;
import com.allavel.common.PreferenceUtil;

import java.io.File;

class ConfirmDownloadDirClickListener implements DialogInterface.OnClickListener{
	
	final SetDownloadDirClickListener owner;
	
	ConfirmDownloadDirClickListener(SetDownloadDirClickListener owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		File downloadDir = new File(owner.owner.currentDir);
		if(downloadDir.isDirectory()){
			// The TV package skips the read/write check
			if (owner.owner.activity.getApplication().getPackageName().toLowerCase().contains("vodapp4tv")){
				// Both the download root and the default preference under setting_download_dir_key
				// receive the same path, and the summary is set on the preference registered under
				// that key.
				PreferenceUtil.setDownloadRootDir(owner.owner.context, owner.owner.currentDir);
				PreferenceUtil.putDefaultStringPref(owner.owner.context, owner.owner.activity.getString(AppResources.StringResources.setting_download_dir_key), owner.owner.currentDir);
				Preference downloadDirPref = owner.owner.activity.findPreference(owner.owner.activity.getString(AppResources.StringResources.setting_download_dir_key));
				downloadDirPref.setSummary(owner.owner.currentDir);
				owner.owner.dismiss();
			} else {
				if(downloadDir.canWrite() && downloadDir.canRead()){
					PreferenceUtil.setDownloadRootDir(owner.owner.context, owner.owner.currentDir);
					PreferenceUtil.putDefaultStringPref(owner.owner.context, owner.owner.activity.getString(AppResources.StringResources.setting_download_dir_key), owner.owner.currentDir);
					Preference downloadDirPref = owner.owner.activity.findPreference(owner.owner.activity.getString(AppResources.StringResources.setting_download_dir_key));
					downloadDirPref.setSummary(owner.owner.currentDir);
					owner.owner.dismiss();
				}else{
					// Nothing is saved on this path; the dialog stays open and only a message is
					// posted.
					owner.owner.sendToHandler("\u76ee\u5f55\u4e0d\u53ef\u8bfb\u5199\uff0c\u65e0\u6cd5\u8bbe\u7f6e\u4e3a\u4e0b\u8f7d\u8def\u5f84");
				}
			}

		}else{
			owner.owner.sendToHandler("\u975e\u6cd5\u76ee\u5f55\u65e0\u6cd5\u8bbe\u7f6e\u4e3a\u4e0b\u8f7d\u8def\u5f84");
		}
	}
}
