/*
 * Handles the download button. A session with an empty or blank username gets a login prompt.
 * Otherwise, on the first download, the media folder and its free and total space are shown for
 * confirmation. Later clicks reset the batch grid, load batch data and show dialog 1. The two
 * prompt buttons are handled by MediaDirConfirmListener and SettingsClickListener, both of which
 * can store the preference that skips the prompt.
 */
package com.allavel.ustvapp;

import android.app.AlertDialog;
import android.view.View;

import com.allavel.common.AppLog;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.StorageUtils;
import com.allavel.common.StringUtils2;
import com.allavel.common.StringUtils3;
import com.allavel.user.UserService;

class DownloadClickListener implements View.OnClickListener {

	final GatherViewPagerActivity activity;
	
	DownloadClickListener(GatherViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The session singleton is stored in the activity's static field before its username is
		// read.
		GatherViewPagerActivity.userSession = UserService.getInstance();
		//用户没有登录，提示登录
		String username = GatherViewPagerActivity.userSession.getUsername();
		if (username == null || username.trim().length() == 0) {
			new AlertDialog.Builder(activity)
				.setTitle(activity.getString(R.string.not_login_str))
				.setPositiveButton(R.string.alert_dialog_ok, 
					new LoginClickListener(this)
				)
				.setNegativeButton(R.string.alert_dialog_cancel, 
					new NoOpClickListener(this)
				)
				.create()
				.show();
		} else {
			// When this preference is absent, the click counts as a first download; either prompt
			// button below may store it.
			if (!PreferenceUtil.hasDefaultPref(activity.getApplication(),
					"firstsetting_mediafiledir")) {
				// 支持配置不带 快视频 目录
				String ksMediaFileRootDir = StringUtils3.orDefault(PreferenceUtil.getDownloadRootDir(), "");

				// Strips a trailing app subfolder so the prompt shows its parent, e.g. root
				// "/sdcard/videos" with subfolder "videos" becomes "/sdcard/", and a missing slash
				// is added.
				if (ksMediaFileRootDir.endsWith(activity.getString(R.string.kuaishou_downloadDir))) {
					ksMediaFileRootDir = ksMediaFileRootDir.substring(0, 
							ksMediaFileRootDir.lastIndexOf(activity.getString(R.string.kuaishou_downloadDir)));
					if (!ksMediaFileRootDir.endsWith("/")) ksMediaFileRootDir += "/";
				}
				AppLog.logVerbose("GatherViewPagerActivity", "ksMediaFileRootDir = " + ksMediaFileRootDir);
				// 配置为空值时候，初始化媒体路径
				String message = StringUtils2.replace(
						activity.getString(R.string.quicksetting_download_mediafilepath_message), 
						"{mediafiledir}", ksMediaFileRootDir);
				String availableBlockSize = 
					StorageUtils.formatAvailableSize(ksMediaFileRootDir);
				String totalBlockSize =
					StorageUtils.formatTotalSize(ksMediaFileRootDir);
				String mediaFileDirInfo = "";
				// When both sizes read "0B", the folder is treated as having no usable space and a
				// warning replaces the size text.
				if ("0B".equals(availableBlockSize) && "0B".equals(totalBlockSize))
					mediaFileDirInfo = "空间0B 可能无法下载";
				else
					mediaFileDirInfo = "可用" +  
						availableBlockSize + "/共" + totalBlockSize;
				message = StringUtils2.replace(
						message, 
						"{mediafiledirinfo}", mediaFileDirInfo);
				new AlertDialog.Builder(activity)
					.setIcon(R.drawable.ksicon)
					.setTitle(R.string.quicksetting_download_mediafilepath_title)
					.setMessage(message)
					.setNegativeButton(
							R.string.quicksetting_download_mediafilepath_yes, 
							new MediaDirConfirmListener(this)
					)
					.setPositiveButton(
							R.string.quicksetting_download_mediafilepath_no, 
							new SettingsClickListener(this)
					)
					.create()
					.show();
			} else {
				// In batch mode any earlier selection is dropped before the grid is refilled.
				if (AppConfig.batchMode) {
					activity.toDownloadMap.clear();
				}
								
				if (activity.batchGrid.getAdapter() != null) {
					((GatherViewPagerActivity.AssetIdxAdapter)activity.batchGrid.
							getAdapter()).clear();
				}					
				
				activity.loadBatchData();
				activity.showDialog(1);
		}
		}
	}

}
