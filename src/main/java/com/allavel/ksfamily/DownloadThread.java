/*
 * Downloads one app's APK on a worker thread into a folder under the parent of the system download
 * directory, naming the file after the app id. Any exception is reported by calling the activity's
 * sendMessage with -1.
 */
package com.allavel.ksfamily;

import com.allavel.AppResources;
import com.allavel.common.AppLog;
import com.allavel.common.PreferenceUtil;

import java.io.File;

class DownloadThread extends Thread
{
	final KsAppInfo item;
	final KSFamilyListActivity activity;

	DownloadThread(KSFamilyListActivity activity, KsAppInfo item)
	{
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void run()
	{
		try
		{
			File systemDir = new File(PreferenceUtil.getSystemDownloadDir());
			String parentPath = systemDir.getParent();
			String dirName = this.activity.context.getString(AppResources.StringResources.ksfamily_downloadDir);
			// The resource name is appended with no separator added, so it must carry its own
			// slashes for the path to nest under the parent.
			String dirPath = parentPath + dirName;
			File downloadDir = new File(dirPath);
			if (!downloadDir.exists())
				downloadDir.mkdirs();
			String apkPath = dirPath + this.item.getId() + ".apk";
			AppLog.logDebug(KSFamilyListActivity.TAG, "downloadAPK start");
			this.activity.downloadFile(this.item.getDownloadUrl(), apkPath, getId());
		} catch (Exception e) {
			this.activity.sendMessage(-1, null);
		}
	}
}
