/*
 * Robolectric tests for MovieEpisodeActivity, opened for asset 2001_0 of type 10 as the search
 * results open a movie. The @Before method mounts storage, starts a DownloadService, chooses a
 * player and clears the logged-in user. It then builds the screen and waits until the watch button
 * is enabled, which the tests use as the sign that the details have loaded. Each test presses one
 * control (watch, more sources, download, like and dislike, favourite, push to TV, or a tag) and
 * checks the intent that was started, the dialog that was shown, the vote text or the state of the
 * download service.
 */
package com.allavel.ustvapp;

import static com.allavel.ustvapp.DetailTestSupport.choosePlayer;
import static com.allavel.ustvapp.DetailTestSupport.clickTag;
import static com.allavel.ustvapp.DetailTestSupport.latestAlert;
import static com.allavel.ustvapp.DetailTestSupport.logIn;
import static com.allavel.ustvapp.DetailTestSupport.tags;
import static com.allavel.ustvapp.DetailTestSupport.texts;
import static com.allavel.SupportTestSupport.nextStarted;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.allavel.DownloadTestSupport;
import com.allavel.common.PreferenceUtil;
import com.allavel.dlna.DlnaControlActivity;
import com.allavel.user.UserService;
import com.allavel.user.history.HistoryService;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The movie screen, opened as the search results open it for a movie. */
@RunWith(RobolectricTestRunner.class)
public class MovieEpisodeActivityTest {

	/**
	 * MEDIA is the prefix that every playback URL for this movie starts with; the sources add
	 * suffixes to it, such as _1.flv or .mp4.
	 */
	static final String MEDIA = "http://www.player.example/media/200101";

	MovieEpisodeActivity screen;
	/**
	 * The service is kept in a field so the download test can read its callbacksByKey map after
	 * the click.
	 */
	DownloadService service;

	@Before
	public void openTheMovie() throws Exception {
		DownloadTestSupport.mountStorage();
		service = DownloadTestSupport.startService(DownloadService.class);
		choosePlayer();
		// The user is logged out here, so the favourite test starts from the not-logged-in alert.
		UserService.getInstance().setUsername(null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieEpisodeActivity.class);
		intent.putExtra("assetKey", "2001_0");
		intent.putExtra("assetType", "10");
		screen = Robolectric.buildActivity(MovieEpisodeActivity.class, intent).setup().get();
		// The watch button only becomes enabled once loading has finished, so every test starts
		// with the details and sources in place.
		waitUntil(() -> screen.watchNowButton.isEnabled());
	}

	@Test
	public void watchPlaysTheCatalogueFilesAndRecordsTheHistory() throws Exception {
		assertEquals("深海救援", ((TextView) screen.findViewById(R.id.assetName)).getText().toString());

		screen.watchNowButton.performClick();

		Intent player = nextStarted(screen);
		assertTrue(player.getComponent().getClassName().startsWith("com.allavel.videoplayer."));
		ArrayList<String> urls = player.getStringArrayListExtra("urls");
		assertTrue(urls.size() > 0);
		for (String url : urls) {
			assertTrue(url, url.startsWith(MEDIA));
		}
		// The player gets the numeric asset id, and the watch is recorded in the history
		// preferences under the key "2001".
		assertEquals(2001L, player.getLongExtra("assetId", 0));
		assertTrue(screen.getSharedPreferences(HistoryService.preferencesName, 0).contains("2001"));
	}

	@Test
	public void moreSourcesPlaysTheChosenSource() throws Exception {
		screen.moreWatchNowButton.performClick();
		AlertDialog sources = latestAlert();
		// The sources dialog lists two entries, and the item picked below is the second one.
		assertEquals(2, sources.getListView().getCount());

		shadowOf(sources).clickOnItem(1);

		ArrayList<String> urls = nextStarted(screen).getStringArrayListExtra("urls");
		// The expected URLs depend on the type of the second entry: type 1 expects two numbered
		// .flv parts, and any other type expects a single .mp4.
		boolean flv = screen.videoUrls.getEntries().get(1).getType() == 1;
		assertEquals(flv ? Arrays.asList(MEDIA + "_1.flv", MEDIA + "_2.flv") : Arrays.asList(MEDIA + ".mp4"), urls);
	}

	@Test
	public void downloadQueuesTheMovieInTheDownloadService() throws Exception {
		// The media-file directory preference is set before the click, and the test waits for the
		// screen's downloadService field to be bound so the click has a service to queue into.
		PreferenceUtil.putDefaultStringPref(screen, "firstsetting_mediafiledir", "1");
		waitUntil(() -> screen.downloadService != null);

		screen.downloadNowButton.performClick();

		// Queuing is asynchronous; exactly one entry in callbacksByKey marks the movie as queued.
		waitUntil(() -> service.callbacksByKey.size() == 1);
	}

	@Test
	public void likeCountsOnceThenTellsItWasDone() throws Exception {
		final TextView voteText = (TextView) screen.findViewById(R.id.votetext_tv);
		// The vote text starts at 80% with 75 votes; a like raises the count to 76, and a later
		// dislike is refused with the alreadyvote text.
		waitUntil(() -> voteText.getText().toString().equals("80%/75人投票"));

		screen.findViewById(R.id.btnlike).performClick();
		waitUntil(() -> voteText.getText().toString().endsWith("/76人投票"));

		screen.findViewById(R.id.btnnolike).performClick();
		waitUntil(() -> voteText.getText().toString().equals(screen.getString(R.string.alreadyvote)));
	}

	@Test
	public void favouriteNeedsALoginThenStoresTheMovie() throws Exception {
		final Button favourite = (Button) screen.findViewById(R.id.btnfav);
		favourite.performClick();
		// Without a user, the favourite button raises an alert titled with not_login_str; after
		// logIn, the same click turns the button text into alFavorites.
		assertEquals(screen.getString(R.string.not_login_str), shadowOf(latestAlert()).getTitle().toString());

		logIn();
		favourite.performClick();
		waitUntil(() -> favourite.getText().toString().equals(screen.getString(R.string.alFavorites)));
	}

	@Test
	public void pushToTvOpensTheTvControlWithTheFiles() throws Exception {
		View tv = screen.findViewById(R.id.btndlna);
		assertEquals(View.VISIBLE, tv.getVisibility());

		tv.performClick();
		// Item 0 of the device alert is chosen, and the TV control activity receives the same
		// MEDIA files in its urls extra.
		shadowOf(latestAlert()).clickOnItem(0);

		Intent control = nextStarted(screen);
		assertEquals(DlnaControlActivity.class.getName(), control.getComponent().getClassName());
		assertTrue(control.getStringArrayListExtra("urls").get(0).startsWith(MEDIA));
	}

	@Test
	public void tagsSearchAndRelatedAppsShow() throws Exception {
		final View page = screen.getWindow().getDecorView();
		// The test waits for both the cast tags and the related-apps strip (which contains "点播"),
		// because they fill in after the details load.
		waitUntil(() -> tags(page).contains("罗伯特·金")
				&& texts(screen.findViewById(R.id.scrollAssetcodeView)).contains("点播"));
		assertTrue(tags(page).containsAll(Arrays.asList("克里斯·霍尔", "莫妮卡·贝尔", "影院热映")));

		clickTag(page, "罗伯特·金");
		// A tag click starts SearchActivity directly, passing the tag text as SearchManager.QUERY.
		Intent search = shadowOf(screen).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("罗伯特·金", search.getStringExtra(SearchManager.QUERY));
	}
}
