/*
 * Background thread that prepares the target file for the APK and then hands the download to the
 * activity under this thread's id.
 */
package com.allavel.ustvapp;

import java.io.File;

import com.allavel.common.AppLog;
import com.allavel.common.PreferenceUtil;

class ApkDownloadThread extends Thread{
	final GatherViewPagerActivity activity;

	ApkDownloadThread(GatherViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			File sdDir = new File(PreferenceUtil.getSystemDownloadDir());
			// The folder path is the download directory's parent plus a resource path; because
			// "app.apk" is appended directly, that resource must end with a separator.
			String apkPathStr = sdDir.getParent() + activity.context.getString(R.string.ksfamily_downloadDir);
			File path = new File(apkPathStr);
			if (!path.exists()) {
				path.mkdirs();
			}
			String fileName = apkPathStr+"app.apk";
			File oldFile = new File(fileName);
			if (oldFile.exists()) {
				oldFile.delete();
			}
			AppLog.logDebug("GatherViewPagerActivity", "downloadAPK start");
			// The flag for this thread id is set before downloadFile runs; the cancel listeners
			// set the entry for activity.downloadThreadId to false.
			activity.downloadFlags.put(getId(),true);
			activity.downloadFile(activity.downloadUrl, fileName, getId());
		}catch (Exception e){
			// Any exception is reported with code -1, the code DownloadProgressHandler shows as a
			// download failure.
			activity.sendUiMessage(-1, null);
		}
	}
};
