/*
 * Tests the home screen MyKSActivity: the launcher intent, the loading panel that gives way to the
 * two tabs, back-key handling, and the tab chosen when another screen sends an intent back to it.
 * The static helpers launcher, home, tab and label are also used by MyHistoryActivityTest,
 * MyViewsActivityTest and NavigationBarTest. launcher starts the DownloadService before it
 * resolves the package's launch intent, so each home screen built from it finds the service up.
 * tab starts a tab's activity by hand from the TabHost spec, with the home screen set as its
 * parent.
 */
package com.allavel.ustvapp;

import static com.allavel.DownloadTestSupport.startService;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.app.Activity;
import android.widget.TabHost;
import android.widget.TextView;

import com.allavel.other.KSHelpTabActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyKSActivityTest {

	/** The launcher's intent; the download service the home screen binds is up, as on a device. */
	static Intent launcher() {
		startService(DownloadService.class);
		Application app = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage resolves the manifest's launcher entry, and the first test
		// asserts that this entry is MyKSActivity.
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	/** The home screen, opened from the launcher. */
	static MyKSActivity home() {
		return Robolectric.buildActivity(MyKSActivity.class, launcher()).setup().get();
	}

	static void pressBack(MyKSActivity home) {
		// A down event followed by an up event forms one full press of the back key, which is what
		// the home screen's key handling receives.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void theLauncherShowsTheWelcomePanelThenTheFavouritesAndHistoryTabs() throws Exception {
		Intent intent = launcher();
		assertEquals(MyKSActivity.class.getName(), intent.getComponent().getClassName());
		final MyKSActivity home = Robolectric.buildActivity(MyKSActivity.class, intent).setup().get();
		// Straight after setup the loading panel is showing and the main layout is hidden; the
		// test then polls until the main layout becomes visible.
		assertEquals(View.VISIBLE, home.findViewById(R.id.systemLoading).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.mainLayout).getVisibility());

		waitUntil(() -> home.findViewById(R.id.mainLayout).getVisibility() == View.VISIBLE);
		assertEquals("我的追剧", label(home, 0));
		assertEquals("观看历史", label(home, 1));
		assertTrue(tab(home, 0) instanceof MyViewsActivity);
		assertTrue(tab(home, 1) instanceof MyHistoryActivity);
	}

	/**
	 * The tab tags are looked up by index: 0 is the favourites tab and 1 is the history tab. The
	 * label test checks that the shown texts match these same strings.
	 */
	static final String[] TABS = {"我的追剧", "观看历史"};

	static String label(MyKSActivity home, int index) {
		TabHost.TabSpec spec = shadowOf(home.getTabHost()).getSpecByTag(TABS[index]);
		// The label comes from the tv_tab TextView inside the spec's custom indicator view.
		return ((TextView) shadowOf(spec).getIndicatorAsView().findViewById(R.id.tv_tab)).getText().toString();
	}

	/**
	 * The activity of a tab, started with the intent the home screen gave the tab (Robolectric's
	 * TabHost keeps tab intents without starting them).
	 */
	static Activity tab(MyKSActivity home, int index) throws Exception {
		Intent intent = shadowOf(shadowOf(home.getTabHost()).getSpecByTag(TABS[index])).getContentAsIntent();
		ActivityController<? extends Activity> tab = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		// The parent is set before setup, so the tab's lifecycle callbacks already see the home
		// screen as their parent activity.
		shadowOf(tab.get()).setParent(home);
		return tab.setup().get();
	}

	@Test
	public void backReturnsToTheFirstTabThenExitsOnTheSecondPress() throws Exception {
		MyKSActivity home = home();
		home.getTabHost().setCurrentTab(1);
		pressBack(home);
		assertEquals(0, home.getTabHost().getCurrentTab());
		assertFalse(home.isFinishing());

		pressBack(home);
		assertEquals("再按一次返回程序退出。", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());

		pressBack(home);
		assertTrue(home.isFinishing());
	}

	@Test
	public void theVideoListsHistoryButtonOpensTheHistoryTab() throws Exception {
		AssetListActivity list = Robolectric.buildActivity(AssetListActivity.class, new Intent()).setup().get();
		// The video list's history button (id spelled histroy) starts MyKSActivity, and delivering
		// that intent through newIntent selects tab 1.
		list.findViewById(R.id.histroy).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(MyKSActivity.class.getName(), next.getComponent().getClassName());

		ActivityController<MyKSActivity> home = Robolectric.buildActivity(MyKSActivity.class, launcher()).setup();
		home.newIntent(next);
		assertEquals(1, home.get().getTabHost().getCurrentTab());
	}

	@Test
	public void theHomeButtonOfATitleBarComesBackToTheFavouritesTab() throws Exception {
		ActivityController<MyKSActivity> home = Robolectric.buildActivity(MyKSActivity.class, launcher()).setup();
		home.get().getTabHost().setCurrentTab(1);
		// the about screen, as the bar's "more" popup opens it
		KSHelpTabActivity about = Robolectric.buildActivity(KSHelpTabActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), KSHelpTabActivity.class)
						.putExtra("downloadurl", AppConfig.APK_DOWNLOAD_URL)).setup().get();
		about.findViewById(R.id.btngohome).performClick();
		// The about screen's home button finishes the about screen and starts an intent; that
		// intent is resolved through the package manager to check it reaches MyKSActivity, and it
		// switches the already open home screen from tab 1 back to tab 0.
		Intent index = shadowOf(about).getNextStartedActivity();
		assertTrue(about.isFinishing());

		assertEquals(MyKSActivity.class.getName(),
				about.getPackageManager().resolveActivity(index, 0).activityInfo.name);
		home.newIntent(index);
		assertEquals(0, home.get().getTabHost().getCurrentTab());
	}

	@Test
	public void theMovieScreensHomeButtonOpensTheFavouritesTabAndCloses() throws Exception {
		// Starts the DownloadService, as launcher() does, before the movie screen is built.
		launcher();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieEpisodeActivity.class);
		intent.putExtra("assetKey", "2001_0");
		intent.putExtra("assetType", "10");
		MovieEpisodeActivity movie = Robolectric.buildActivity(MovieEpisodeActivity.class, intent).setup().get();
		movie.findViewById(R.id.btngohome).performClick();
		Intent home = shadowOf(movie).getNextStartedActivity();
		assertEquals(MyKSActivity.class.getName(), home.getComponent().getClassName());
		// The movie screen sends index 0 with FLAG_ACTIVITY_CLEAR_TOP, so an existing home screen
		// is brought back on the favourites tab, and the movie screen finishes.
		assertEquals(0, home.getIntExtra("index", -1));
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(movie.isFinishing());
	}
}
