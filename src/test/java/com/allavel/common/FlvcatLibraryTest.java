/*
 * Checks that when the flvcat switch preference is on but the library is absent, the local lookup
 * gives nothing while the server lookup still returns the video's parts.
 */
package com.allavel.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.preference.PreferenceManager;

import com.allavel.common.model.QueryResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The run-time parser library: switched on but not downloaded, the addresses come from the server. */
@RunWith(RobolectricTestRunner.class)
public class FlvcatLibraryTest {

	@Test
	public void switchedOnWithoutTheLibraryFallsBackToTheServer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// commit writes the preference at once, so the switch is already on when the lookups read
		// it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("KSLIBS_SWITCHNAME_FLVCAT", true).commit();

		assertEquals(null, VideoService.getFlvUrlsLocal("http://www.player.example/flv/200101.html", app, 1));
		QueryResult result = VideoService.getFlvUrls("http://www.player.example/flv/200101.html", app, 1);
		// The example page has two parts on the server side.
		assertEquals(2, result.getUrls().size());
	}
}
