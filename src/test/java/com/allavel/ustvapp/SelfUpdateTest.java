/*
 * Robolectric test of self-update: the home screen offers a newer build, and accepting it
 * downloads the package and starts the installer. offersUpdate recognises the dialog by its title,
 * and the test waits for a started intent with the package-archive type before checking the
 * downloaded file's size.
 */
package com.allavel.ustvapp;

import static com.allavel.DownloadTestSupport.mountStorage;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {

	static boolean offersUpdate(AlertDialog dialog) {
		// String.valueOf turns a missing title into "null", so the prefix test needs no null
		// check.
		return dialog != null && String.valueOf(shadowOf(dialog).getTitle()).startsWith("发现新版本 1.1");
	}

	@Test
	public void theHomeScreenOffersTheNewerBuildAndHandsItsDownloadToTheInstaller() throws Exception {
		// Storage is mounted before the home screen opens.
		mountStorage();
		final MyKSActivity home = MyKSActivityTest.home();
		waitUntil(() -> offersUpdate(ShadowAlertDialog.getLatestAlertDialog()));
		// The positive button starts the download of the new build.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		File apk = new File(home.getDir("update", Context.MODE_WORLD_READABLE), "com.allavel.ustvapp.apk");
		// Started intents are drained one by one until the installer's package-archive intent
		// appears; intents before it are discarded.
		waitUntil(() -> {
			for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null;) {
				if ("application/vnd.android.package-archive".equals(next.getType())) {
					return true;
				}
			}
			return false;
		});
		// More than 60000 bytes shows a real package was written, not an empty file.
		assertEquals(true, apk.length() > 60000);
	}
}
