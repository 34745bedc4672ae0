/*
 * Drives EpisodeAssetActivity under Robolectric through open, then clicks the screen's buttons and
 * checks the intents it starts or the server-side state it changes. open builds the screen from an
 * intent and waits for its watch-now button to be enabled. Two intent shapes are used.
 * fromTheDownloadList carries only a key and a type. inList adds the KEYS array, a position into
 * it and a listUrl whose sort word sets the paging direction. setUp runs before each test: it
 * mounts storage, starts DownloadService and calls choosePlayer, so every screen is built with
 * these in place.
 */
package com.allavel.ustvapp;

import static com.allavel.ustvapp.DetailTestSupport.choosePlayer;
import static com.allavel.SupportTestSupport.nextStarted;
import static com.allavel.SupportTestSupport.serverField;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.allavel.common.PreferenceUtil;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The episode screen: a movie from the download list; paging and auto-play when given a list. */
@RunWith(RobolectricTestRunner.class)
public class EpisodeAssetActivityTest {

	/**
	 * Episode keys of the list, indexed by position: inList(1, ...) opens "1001_2", and the next
	 * or first keys the tests expect are neighbours in this array.
	 */
	static final String[] KEYS = { "1001_1", "1001_2", "1001_3", "1001_4" };

	@Before
	public void setUp() {
		com.allavel.DownloadTestSupport.mountStorage();
		com.allavel.DownloadTestSupport.startService(DownloadService.class);
		choosePlayer();
	}

	static EpisodeAssetActivity open(Intent intent) throws Exception {
		// setup() takes the activity through create, start and resume. The wait follows because
		// the tests click the watch-now button and need it present and enabled first.
		final EpisodeAssetActivity screen = Robolectric.buildActivity(EpisodeAssetActivity.class, intent).setup().get();
		waitUntil(() -> screen.findViewById(R.id.watchnowbutton) != null
				&& screen.findViewById(R.id.watchnowbutton).isEnabled());
		return screen;
	}

	/** As a row of the older download manager opens a downloaded movie. */
	static Intent fromTheDownloadList() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EpisodeAssetActivity.class);
		// No assetKeys or position are given, so this screen has no list to page through.
		intent.putExtra("assetKey", "2001_0");
		intent.putExtra("assetType", "10");
		return intent;
	}

	/** With the list an episode came from (sorted as listUrl says). */
	static Intent inList(int position, String order) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EpisodeAssetActivity.class);
		intent.putExtra("assetKey", KEYS[position]);
		intent.putExtra("assetType", "11");
		intent.putExtra("assetKeys", KEYS);
		intent.putExtra("position", position);
		// Replacing "desc" in the URL with the order is what the paging test varies: with "asc"
		// next moves up KEYS, with "desc" it moves down.
		intent.putExtra("listUrl", AppConfig.NEW_ASSETS_URL.replace("desc", order) + "&fq=id%3A1001");
		// A current and total page of 1 mark the KEYS array as the whole list.
		intent.putExtra("currPage", 1);
		intent.putExtra("totalPage", 1);
		return intent;
	}

	@Test
	public void aMovieFromTheDownloadListShowsItsDetailsAndPlays() throws Exception {
		EpisodeAssetActivity screen = open(fromTheDownloadList());
		assertEquals("深海救援", ((TextView) screen.findViewById(R.id.assetName)).getText().toString());
		assertTrue(((TextView) screen.findViewById(R.id.assetDirector)).getText().toString().endsWith("罗伯特·金"));

		screen.findViewById(R.id.watchnowbutton).performClick();

		Intent player = nextStarted(screen);
		assertTrue(player.getStringArrayListExtra("urls").get(0).startsWith("http://www.player.example/media/200101"));
	}

	@Test
	public void theCloudShareSwitchSendsPlaysToTheTv() throws Exception {
		// The machine code is saved before the screen is built, and the push check later looks for
		// it as a key of the server's pushes map.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(RuntimeEnvironment.getApplication().getString(R.string.setting_cloudshare_machinecode_key), "tv-7788")
				.commit();
		EpisodeAssetActivity screen = open(fromTheDownloadList());

		screen.findViewById(R.id.cloudShareSwitch).performClick();
		assertTrue(PreferenceUtil.getBooleanPref(screen.getApplication(),
				screen.getString(R.string.remote_control_panel_setting_prefername),
				screen.getString(R.string.remote_control_panel_setting_key_switch), false));

		screen.findViewById(R.id.watchnowbutton).performClick();
		// With the switch on, a play click sends a push to the TV instead of starting a player.
		// The test therefore waits for the server to record it under "tv-7788" and then expects no
		// started activity.
		@SuppressWarnings("unchecked")
		final Map<String, List<Object>> pushes = (Map<String, List<Object>>) serverField("DetailEndpoints", "pushes");
		waitUntil(() -> pushes.containsKey("tv-7788"));
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void nextAndPreviousFollowTheListOrder() throws Exception {
		EpisodeAssetActivity ascending = open(inList(1, "asc"));
		ascending.findViewById(R.id.btnNext).performClick();
		// Worked case: position 1 with "asc" gives next at index 2, "1001_3", and first at index
		// 0, "1001_1".
		assertEquals("1001_3", shadowOf(ascending).getNextStartedActivity().getStringExtra("assetKey"));
		ascending.findViewById(R.id.btnFirst).performClick();
		assertEquals("1001_1", shadowOf(ascending).getNextStartedActivity().getStringExtra("assetKey"));

		EpisodeAssetActivity descending = open(inList(1, "desc"));
		descending.findViewById(R.id.btnNext).performClick();
		// With "desc" the same position 1 pages the other way, to index 0, and the new intent
		// carries that position.
		Intent next = shadowOf(descending).getNextStartedActivity();
		assertEquals("1001_1", next.getStringExtra("assetKey"));
		assertEquals(0, next.getIntExtra("position", -1));
	}

	@Test
	public void aFinishedPlayerMovesOnAndPlaysTheNextEpisode() throws Exception {
		EpisodeAssetActivity screen = open(inList(0, "asc"));

		// Request code 1 with RESULT_OK and no data is passed as the player's result after
		// playback, and the screen reacts by starting the following episode.
		screen.onActivityResult(1, Activity.RESULT_OK, null);

		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals("1001_2", next.getStringExtra("assetKey"));
		// The immediatePlay extra set to STATE_LOADING makes the next screen start its player on
		// its own: no click happens before nextStarted reads the player intent.
		assertEquals(AssetActivity.STATE_LOADING, next.getIntExtra("immediatePlay", -1));
		EpisodeAssetActivity nextScreen = Robolectric.buildActivity(EpisodeAssetActivity.class, next).setup().get();
		Intent player = nextStarted(nextScreen);
		assertTrue(player.getStringArrayListExtra("urls").get(0).startsWith("http://www.player.example/media/100102"));
	}
}
