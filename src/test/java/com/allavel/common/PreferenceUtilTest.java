/*
 * Checks how setDownloadRootDir turns a folder into the root it stores: it adds the videos folder
 * and a trailing slash just once, and given null it takes the folder from the download-directory
 * setting.
 */
package com.allavel.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.preference.PreferenceManager;

import com.allavel.AppResources.StringResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void downloadRootEndsWithTheVideoFolderOnce() {
		PreferenceUtil.setDownloadRootDir(app, "/sdcard");
		assertEquals("/sdcard/videos/", PreferenceUtil.getDownloadRootDir());
		// A path that already ends in videos gets no second videos segment.
		PreferenceUtil.setDownloadRootDir(app, "/sdcard/videos");
		assertEquals("/sdcard/videos/", PreferenceUtil.getDownloadRootDir());

		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(app.getString(StringResources.setting_download_dir_key), "/mnt/usb/").commit();
		// With null the setter reads the value stored just above under the setting key; its
		// trailing slash is not doubled.
		PreferenceUtil.setDownloadRootDir(app, null);
		assertEquals("/mnt/usb/videos/", PreferenceUtil.getDownloadRootDir());
	}
}
