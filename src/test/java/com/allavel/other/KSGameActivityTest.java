package com.allavel.other;

import static com.allavel.DownloadTestSupport.mountStorage;
import static com.allavel.DownloadTestSupport.startService;
import static com.allavel.SupportTestSupport.get;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.AppResources;
import com.allavel.common.PreferenceUtil;
import com.allavel.gamedownload.DownloadTask;
import com.allavel.gamedownload.GameDownloadService;

import java.io.File;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class KSGameActivityTest {

	static final String GAMES_PAGE = "http://w.service.example/ksapps/games/list.jsp";

	GameDownloadService service;
	KSGameActivity games;

	@Before
	public void setUp() throws Exception {
		mountStorage();
		// the download folders the app sets up when it starts
		PreferenceUtil.initDownloadDir(RuntimeEnvironment.getApplication());
		// null makes the root follow the download-directory setting.
		PreferenceUtil.setDownloadRootDir(RuntimeEnvironment.getApplication(), null);
		// The system download folder is created in advance so downloads have a place to be
		// written.
		new File(PreferenceUtil.getSystemDownloadDir()).mkdirs();
		service = startService(GameDownloadService.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KSGameActivity.class).putExtra("url", GAMES_PAGE)
				.putExtra("gohome", "true");
		games = Robolectric.buildActivity(KSGameActivity.class, intent).setup().get();
		// Both have to hold before any tap, since the screen hands its tasks to the bound service.
		waitUntil(() -> games.downloadService != null && GameDownloadService.serviceStatus == GameDownloadService.statusStarted);
	}

	/** The n-th download link of the game centre page. */
	static String gameLink(int n) throws Exception {
		// Fetches the page again and advances the matcher n+1 times; find's result isn't checked,
		// so n has to be below the page's link count or group throws IllegalStateException.
		Matcher m = Pattern.compile("href=\"(kuaishou://[^\"]+)\"").matcher(get(GAMES_PAGE));
		for (int i = 0; i <= n; i++) {
			m.find();
		}
		return m.group(1);
	}

	WebView gameList() throws Exception {
		// The web view field is read by reflection, with access forced, since the test has no
		// other way to reach it.
		Field page = KSGameActivity.class.getDeclaredField("webView");
		page.setAccessible(true);
		return (WebView) page.get(games);
	}

	/** A tap on a game link of the web page, confirmed in the dialog shown off Wi-Fi. */
	void tapGame(int n) throws Exception {
		WebView web = gameList();
		// true means the screen handled the link itself rather than loading it in the web view.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, gameLink(n)));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	boolean installShown() {
		// True when the list has exactly one row and that row's install button is visible.
		return rows().getChildCount() == 1
				&& rows().getChildAt(0).findViewById(AppResources.IdResources.btndowninstall).getVisibility() == View.VISIBLE;
	}

	LinearLayout rows() {
		return (LinearLayout) games.downloadPage.findViewById(AppResources.IdResources.layoutdownloading);
	}

	@Test
	public void aGameLinkOfThePageDownloadsTheGameIntoTheGamesFolder() throws Exception {
		assertEquals(GAMES_PAGE, shadowOf(gameList()).getLastLoadedUrl());
		tapGame(0);
		waitUntil(() -> installShown());
		DownloadTask task = service.getTasks().get(0);
		assertEquals("星际快递", task.getGameName());
		// The task's path ends in .tmp; the apk at the same path with .apk must be in the games
		// folder and as long as the size the task reported.
		File apk = new File(task.getFilePath().replace(".tmp", ".apk"));
		assertTrue(apk.getParent().endsWith("games"));
		assertEquals(task.getAppSize(), apk.length());

		View row = rows().getChildAt(0);
		assertEquals("星际快递", ((TextView) row.findViewById(AppResources.IdResources.txtVideoTitle)).getText().toString());
		row.findViewById(AppResources.IdResources.btndowninstall).performClick();
		// The installer is started for result, so it is read from the next activity started for
		// result.
		Intent install = shadowOf(games).getNextStartedActivityForResult().intent;
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void backLeavesTheScreenTheDownloadNotificationOpens() throws Exception {
		// Opened with no extras, as the download notification opens it; a full back press, down
		// then up, has to finish it.
		KSGameActivity opened = Robolectric.buildActivity(KSGameActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), KSGameActivity.class)).setup().get();
		opened.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		opened.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(opened.isFinishing());
	}

	@Test
	public void theSameGameIsNotAddedTwiceAndALongPressDeletesIt() throws Exception {
		tapGame(1);
		waitUntil(() -> installShown());
		// A second tap on the same link gives a toast rather than a second task.
		tapGame(1);
		waitUntil(() -> org.robolectric.shadows.ShadowToast.showedToast("该游戏已在下载列表中"));

		final DownloadTask task = service.getTasks().get(0);
		// The long press goes to the row's inner layout; confirming removes both the row and the
		// service's task.
		rows().getChildAt(0).findViewById(AppResources.IdResources.rlayout001).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> rows().getChildCount() == 0 && service.getTasks().isEmpty());
		// Deleting also removes the downloaded apk.
		assertTrue(!new File(task.getFilePath().replace(".tmp", ".apk")).exists());
	}
}
