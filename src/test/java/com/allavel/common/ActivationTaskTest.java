/*
 * Robolectric tests of install activation. AppActiveUtil and ActivationTask run inside the
 * sandbox, and the record they store is read back with AppActiveUtil.readActiveInfo. The tests
 * cover a first activation, the once-a-day limit based on the last open time, a later visit that
 * keeps its token, and an incomplete record that gets replaced.
 */
package com.allavel.common;

import static com.allavel.SupportTestSupport.storeActiveInfo;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivationTaskTest {

	final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Stores an open time that many whole days before now, in the preferences file "<package>."
	 * plus LAST_OPEN_TIME_KEY, under that same key. A value of 0 means opened just now. The L
	 * suffix keeps days * 86400000 in long arithmetic, because 25 days would already overflow an
	 * int.
	 */
	void openedDaysAgo(int days) {
		app.getSharedPreferences(app.getPackageName() + "." + AppActiveUtil.LAST_OPEN_TIME_KEY, 0).edit()
				.putLong(AppActiveUtil.LAST_OPEN_TIME_KEY, System.currentTimeMillis() - days * 86400000L).commit();
	}

	@Test
	public void theFirstStartActivatesTheInstallOnTheServer() throws Exception {
		// MyKSActivity starts it with the partner string
		AppActiveUtil.activateInBackground(app, "android");
		// activateInBackground returns before the record exists, so the test runs the main looper
		// until the record appears.
		waitUntil(() -> AppActiveUtil.readActiveInfo(app) != null);

		JSONObject info = AppActiveUtil.readActiveInfo(app);
		// The token must be exactly ten digits.
		assertTrue(info.getString("token").matches("\\d{10}"));
		assertEquals(1, info.getInt("status"));
		assertEquals("android", info.getString("partner"));
		assertEquals(app.getPackageName(), info.getString("packageName"));
		assertEquals(AppActiveUtil.readStoredUuid(app), info.getString("uuid"));
	}

	@Test
	public void itRunsAtMostOnceADay() throws Exception {
		openedDaysAgo(0);
		// With an open time of now, run writes no record at all.
		new ActivationTask(app, "android").run();
		assertEquals(null, AppActiveUtil.readActiveInfo(app));
	}

	@Test
	public void anActiveInstallReportsItsUseAndKeepsTheServerTime() throws Exception {
		new ActivationTask(app, "android").run();
		JSONObject info = AppActiveUtil.readActiveInfo(app);
		// Both the stored lastVisitTime and the open time are moved two days back, so the next run
		// counts as a new day's visit. lastVisitTime must then pass that value while the token
		// stays the same.
		long twoDaysAgo = System.currentTimeMillis() - 2 * 86400000L;
		info.put("lastVisitTime", twoDaysAgo);
		storeActiveInfo(app, info);
		openedDaysAgo(2);

		new ActivationTask(app, "android").run();

		JSONObject after = AppActiveUtil.readActiveInfo(app);
		assertEquals(info.getString("token"), after.getString("token"));
		assertTrue(after.getLong("lastVisitTime") > twoDaysAgo);
	}

	@Test
	public void aRecordMissingAKeyIsDroppedAndTheInstallActivatedAgain() throws Exception {
		// A record holding only a token is missing the other keys, so run drops it and activates
		// again under the new partner.
		storeActiveInfo(app, new JSONObject().put("token", "1"));

		new ActivationTask(app, "tcltv").run();

		JSONObject info = AppActiveUtil.readActiveInfo(app);
		assertNotEquals("1", info.getString("token"));
		assertEquals(1, info.getInt("status"));
		assertEquals("tcltv", info.getString("partner"));
	}
}
