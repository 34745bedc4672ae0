/*
 * Robolectric tests that open MovieAssetActivity from an intent carrying an asset key and an asset
 * type, wait for its list to fill, and then drive it the way a user would. The first test clicks
 * an episode row, checks the started player intent, and feeds a RESULT_OK back so the screen
 * starts the following episode. The second test opens a show that is listed by show time and
 * checks that the top row carries a date. Helpers from DetailTestSupport and SupportTestSupport
 * pick the player, poll conditions and hand back the intents the screen starts.
 */
package com.allavel.ustvapp;

import static com.allavel.ustvapp.DetailTestSupport.choosePlayer;
import static com.allavel.SupportTestSupport.nextStarted;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The series screen the older download manager opens for a downloaded episode. */
@RunWith(RobolectricTestRunner.class)
public class MovieAssetActivityTest {

	@Test
	public void anEpisodeRowPlaysAndTheNextEpisodeFollows() throws Exception {
		choosePlayer();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieAssetActivity.class);
		intent.putExtra("assetKey", "1001_0");
		intent.putExtra("assetType", "11");
		final MovieAssetActivity screen = Robolectric.buildActivity(MovieAssetActivity.class, intent).setup().get();
		// The list loads asynchronously, so the test polls until all four rows are in; calling
		// getView before that would index a partly filled adapter.
		waitUntil(() -> screen.getListAdapter().getCount() == 4);
		assertEquals("星际边境 第一季", ((TextView) screen.findViewById(R.id.assetName)).getText().toString());

		// the list runs from the newest episode down: row 1 is episode 3, the one above it episode 4
		ListView list = screen.getListView();
		list.getAdapter().getView(1, null, list).performClick();

		// nextStarted hands back the intent the row click started; the first entry of its urls
		// extra points at episode 3's media (prefix 100103).
		Intent player = nextStarted(screen);
		String first = player.getStringArrayListExtra("urls").get(0);
		assertTrue(first, first.startsWith("http://www.player.example/media/100103"));

		// Reporting request code 1 with RESULT_OK stands for the player returning, and the screen
		// answers by starting the next episode (100104), which is the row above in this
		// newest-first list.
		screen.onActivityResult(1, Activity.RESULT_OK, null);
		String next = nextStarted(screen).getStringArrayListExtra("urls").get(0);
		assertTrue(next, next.startsWith("http://www.player.example/media/100104"));
	}

	@Test
	public void aShowListedByShowTimeLoadsItsEpisodesNewestFirst() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieAssetActivity.class);
		intent.putExtra("assetKey", "1101_0");
		intent.putExtra("assetType", "12");
		final MovieAssetActivity screen = Robolectric.buildActivity(MovieAssetActivity.class, intent).setup().get();
		waitUntil(() -> screen.getListAdapter().getCount() == 4); // the show and its three episodes
		ListView list = screen.getListView();
		// Row 0 holds the newest entry, so its toptext is expected to show the latest show date.
		assertEquals("2013-05-18", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.toptext)).getText().toString());
	}
}
