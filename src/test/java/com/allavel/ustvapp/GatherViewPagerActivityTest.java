/*
 * Drives GatherViewPagerActivity, the series screen, built from an intent with assetKey and
 * assetType as the search results give them. open waits until the episode list adapter holds the
 * expected episodes plus a header and a footer row, so every test starts with the series loaded.
 * The tests act on the screen's header, assetView, detailView and batchDownloadView. They check
 * the intents, broadcasts, toasts and server or preference state that result. Before each test
 * storage is mounted and DownloadService is started, and the batch test reads that same service
 * instance to count the tasks it receives.
 */
package com.allavel.ustvapp;

import static com.allavel.ustvapp.DetailTestSupport.clickTag;
import static com.allavel.ustvapp.DetailTestSupport.logIn;
import static com.allavel.ustvapp.DetailTestSupport.tags;
import static com.allavel.ustvapp.DetailTestSupport.texts;
import static com.allavel.ustvapp.DetailTestSupport.votes;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.allavel.DownloadTestSupport;
import com.allavel.common.PreferenceUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The series screen, opened as the search results open it: episodes, votes, shortcut, tags, related apps, batch download. */
@RunWith(RobolectricTestRunner.class)
public class GatherViewPagerActivityTest {

	/**
	 * The service started before each test; batchDownloadQueuesTheChosenEpisodes reads its
	 * callbacksByKey map to count queued tasks.
	 */
	DownloadService service;

	@org.junit.Before
	public void startTheDownloadService() {
		DownloadTestSupport.mountStorage();
		service = DownloadTestSupport.startService(DownloadService.class);
	}

	static Intent seriesIntent(String key, String type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GatherViewPagerActivity.class);
		intent.putExtra("assetKey", key);
		intent.putExtra("assetType", type);
		return intent;
	}

	/** The screen with its episode list loaded (header and footer rows included). */
	static GatherViewPagerActivity open(Intent intent, final int episodes) throws Exception {
		final GatherViewPagerActivity screen = Robolectric.buildActivity(GatherViewPagerActivity.class, intent)
				.setup().get();
		// The two extra rows are the header and footer, so series 1001 with 4 episodes is ready
		// when the count reaches 6.
		waitUntil(() -> screen.episodeListView.getAdapter().getCount() == episodes + 2);
		return screen;
	}

	@Test
	public void anEpisodeRowOpensTheEpisodeScreenWithTheWholeList() throws Exception {
		GatherViewPagerActivity screen = open(seriesIntent("1001_0", "11"), 4);
		assertEquals("星际边境 第一季", ((TextView) screen.headerView.findViewById(R.id.assetName)).getText().toString());

		// Adapter position 2 is the second episode, since position 0 is the header. The started
		// intent therefore carries "1001_2" and position 1 into the full assetKeys array.
		screen.episodeListView.performItemClick(null, 2, 2);

		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(MovieEpisodeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1001_2", next.getStringExtra("assetKey")); // a finished series lists from episode 1
		assertEquals("11", next.getStringExtra("assetType"));
		assertArrayEquals(new String[] { "1001_1", "1001_2", "1001_3", "1001_4" }, next.getStringArrayExtra("assetKeys"));
		assertEquals(1, next.getIntExtra("position", -1));
	}

	@Test
	public void aVoteCountsOnceAndShowsTheGoodShare() throws Exception {
		final GatherViewPagerActivity screen = open(seriesIntent("1002_0", "11"), 3);
		final TextView voteText = (TextView) screen.headerView.findViewById(R.id.votetext_tv);
		// votes returns the server's two counts for the series; the vote text after a like shows
		// their sum plus one.
		int[] before = votes(1002);

		screen.headerView.findViewById(R.id.btnlike).performClick();
		// Worked case: with 5 and 2 before, the text must end with "8人投票" and the server's first
		// count becomes 6.
		waitUntil(() -> voteText.getText().toString().endsWith((before[0] + before[1] + 1) + "人投票"));
		assertEquals(before[0] + 1, votes(1002)[0]);

		// A second vote on the same screen only shows the already-voted text, and the server's
		// second count stays as it was.
		screen.headerView.findViewById(R.id.btnnolike).performClick();
		waitUntil(() -> voteText.getText().toString().equals(screen.getString(R.string.alreadyvote)));
		assertEquals(before[1], votes(1002)[1]);
	}

	@Test
	public void theShortcutOpensTheSameSeriesAgain() throws Exception {
		GatherViewPagerActivity screen = open(seriesIntent("1001_0", "11"), 4);

		// The shortcut is sent as a launcher INSTALL_SHORTCUT broadcast, read here as the last
		// broadcast the application sent.
		screen.assetView.findViewById(R.id.btnshortcut).performClick();

		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent install = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		assertEquals("星际边境 第一季", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent launch = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(Intent.ACTION_MAIN, launch.getAction());
		assertTrue(launch.getBooleanExtra("isShortcut", false));

		// Reopening from the shortcut's own launch intent, which carries isShortcut, loads the
		// same series and hides the back button.
		GatherViewPagerActivity again = open(launch, 4);
		assertEquals(View.GONE, again.assetView.findViewById(R.id.logout_back_button).getVisibility());
		assertEquals("星际边境 第一季", ((TextView) again.headerView.findViewById(R.id.assetName)).getText().toString());
	}

	@Test
	public void theDetailsPageTagsSearchAndListsTheRelatedApps() throws Exception {
		final GatherViewPagerActivity screen = open(seriesIntent("1001_0", "11"), 4);
		final View details = screen.detailView;
		// The tags and the related-app names arrive after the episode list, so the test waits for
		// both before reading them.
		waitUntil(() -> tags(details).contains("艾米丽·罗斯")
				&& texts(details.findViewById(R.id.scrollAssetcodeView)).contains("音乐短片"));
		assertTrue(tags(details).containsAll(java.util.Arrays.asList("约翰·卡特", "迈克·韦恩", "新剧推荐")));

		// A tag click starts SearchActivity with ACTION_SEARCH and the tag text as the query.
		clickTag(details, "艾米丽·罗斯");
		Intent search = shadowOf(screen).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(Intent.ACTION_SEARCH, search.getAction());
		assertEquals("艾米丽·罗斯", search.getStringExtra(SearchManager.QUERY));

		// The related-app icon opens a dialog whose view tree holds the app's name.
		details.findViewById(R.id.relative_appicon).performClick();
		Dialog app = DetailTestSupport.latestDialog();
		assertTrue(texts(app.findViewById(R.id.appname).getRootView()).contains("音乐短片"));
	}

	@Test
	public void batchDownloadQueuesTheChosenEpisodes() throws Exception {
		logIn();
		// The preference is written before open, so the screen finds it set when it starts.
		PreferenceUtil.putDefaultStringPref(RuntimeEnvironment.getApplication(), "firstsetting_mediafiledir", "1");
		final GatherViewPagerActivity screen = open(seriesIntent("1001_0", "11"), 4);
		// The batch download is started only once the screen holds the bound service.
		waitUntil(() -> screen.downloadService != null);

		screen.assetView.findViewById(R.id.btnbatchdownload).performClick();
		final GridView grid = (GridView) screen.batchDownloadView.findViewById(R.id.assetidx_gridview);
		// The grid fills later with one label per episode, 4 for series 1001.
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
		for (int i = 0; i < 2; i++) {
			grid.getAdapter().getView(i, null, grid).findViewById(R.id.assetidx_lable).performClick();
		}
		assertEquals(2, screen.toDownloadMap.size());

		screen.batchDownloadView.findViewById(R.id.dialog_downLoad).performClick();
		// The toast reports how many tasks were made, 2 here, and the service then holds one
		// callback per task.
		waitUntil(() -> ShadowToast.showedToast("空间成功新建2个任务：星际边境 第一季"));
		assertEquals(2, service.callbacksByKey.size());
	}

	@Test
	public void followingStoresTheSeriesAsAFavourite() throws Exception {
		logIn();
		GatherViewPagerActivity screen = open(seriesIntent("1003_0", "11"), 2);
		final Button follow = (Button) screen.assetView.findViewById(R.id.btnfav);
		// Series 1003 starts outside the favourites, so the button shows the favourites label.
		// After the click it switches to the already-favourite label and "1003" is stored in
		// FavoriteService's preferences.
		assertEquals(screen.getString(R.string.favorites), follow.getText().toString());

		follow.performClick();
		waitUntil(() -> follow.getText().toString().equals(screen.getString(R.string.alFavorites)));
		assertTrue(PreferenceUtil.getStringPref(screen.getApplication(),
				com.allavel.user.favorite.FavoriteService.PREFS_NAME, "1003").contains("1003"));
	}

	@Test
	public void shareOffersTheChannelsOnceLoggedIn() throws Exception {
		logIn();
		GatherViewPagerActivity screen = open(seriesIntent("1001_0", "11"), 4);

		// Once logged in, the recommend button shows a dialog of share channels; the test checks
		// only that it is showing and holds text.
		screen.assetView.findViewById(R.id.btnrecom).performClick();

		Dialog channels = DetailTestSupport.latestDialog();
		assertTrue(channels.isShowing());
		assertTrue(texts(channels.getWindow().getDecorView()).size() > 0);
	}

	@Test
	public void aTwentyFirstEpisodeIsNotAddedToTheBatch() throws Exception {
		GatherViewPagerActivity screen = open(seriesIntent("1001_0", "11"), 4);
		// Twenty entries with null values fill the batch map to its limit before a further item is
		// selected.
		for (int i = 0; i < 20; i++) {
			screen.toDownloadMap.put("page" + i, null);
		}
		Button button = new Button(screen);
		// A listener over a fresh, empty adapter is enough here: its click meets the full map,
		// shows the most-batch-download toast and leaves the size at 20.
		new BatchSelectClickListener(screen.new AssetIdxAdapter(screen, R.layout.assetidx_lable_item,
				new java.util.ArrayList<Object>()), false, "another", button, null).onClick(button);
		waitUntil(() -> screen.getString(R.string.most_batchdownload_number).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(20, screen.toDownloadMap.size());
	}
}
