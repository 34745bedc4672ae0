/*
 * Tests the cache-cleaning task. It writes files into the Cache, Temp and Track folders with
 * backdated modification times, runs the task synchronously on the test thread, and checks which
 * files remain. The ages sit on both sides of each limit: 8 and 6 days against 7, and 4 and 2 days
 * against 3.
 */
package com.jallatix.android;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cached ad files go after 7 days, track files after 3. */
@RunWith(RobolectricTestRunner.class)
public class JallaTixCleanCacheTaskTest {

	/**
	 * One day in milliseconds, 86,400,000, as a long, so products such as 8 * DAY are computed in
	 * long arithmetic.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	@Test
	public void removesOnlyFilesPastTheirAge() {
		Context context = RuntimeEnvironment.getApplication();
		// The manager is initialised before the paths below read JallaTixAppInfo's cache and data
		// directories.
		JallaTixManager.getInstance().initJallaTixManager(context);
		long now = System.currentTimeMillis();
		File oldCache = file(JallaTixAppInfo.packageCacheDir + "/Cache/old.png", now - 8 * DAY);
		File newCache = file(JallaTixAppInfo.packageCacheDir + "/Cache/new.png", now - 6 * DAY);
		File oldTemp = file(JallaTixAppInfo.packageCacheDir + "/Temp/old.tmp", now - 8 * DAY);
		File oldTrack = file(JallaTixAppInfo.packageDataDir + "/Track/old.trk", now - 4 * DAY);
		File newTrack = file(JallaTixAppInfo.packageDataDir + "/Track/new.trk", now - 2 * DAY);

		// run() is called directly, so the cleaning is done before the assertions.
		new JallaTixCleanCacheTask().run();

		assertEquals(false, oldCache.exists());
		assertEquals(true, newCache.exists());
		assertEquals(false, oldTemp.exists());
		assertEquals(false, oldTrack.exists());
		assertEquals(true, newTrack.exists());
	}

	/**
	 * Writes one character so the file exists, then backdates it; File.setLastModified fails on a
	 * missing file, so the write has to come first.
	 */
	private static File file(String path, long modified) {
		File f = new File(path);
		JallaTixFileUtility.writeStringToFile(f, "x");
		f.setLastModified(modified);
		return f;
	}
}
