/*
 * Tests the bottom NavigationBar on the home screen: the intents of its buttons, the four-item
 * "more" popup, and the favourite and message badges. NavigationBar keeps its counts, popup and
 * menu in static fields that outlive a test, so @After zeroes the counts and clears the user. The
 * badge tests use reflection to set the services' private lastSyncTime and lastCheckTime to 0
 * before a refresh, and then poll until the badge becomes visible.
 */
package com.allavel.ustvapp;

import static com.allavel.SupportTestSupport.waitUntil;
import static com.allavel.ustvapp.MyKSActivityTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.allavel.user.UserService;
import com.allavel.user.favorite.FavoriteService;
import com.allavel.user.message.MessageService;
import com.allavel.user.message.MessageTestSupport;
import com.allavel.user.message.UserMessageListActivity;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NavigationBarTest {

	@After
	public void resetBadges() {
		NavigationBar.favoriteUpdateCnt = 0;
		NavigationBar.pmCnt = 0;
		UserService.getInstance().setUsername((String) null);
	}

	/**
	 * Clicks the view with the given id on the home screen and returns the next intent the home
	 * screen started.
	 */
	static Intent click(MyKSActivity home, int id) {
		home.findViewById(id).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void theButtonsOpenTheVideoListFavouritesAndDownloads() {
		MyKSActivity home = home();
		assertEquals(AssetListActivity.class.getName(), click(home, R.id.v_bottom_index).getComponent().getClassName());
		assertEquals("com.allavel.ustvapp.NewDownServiceActivity", click(home, R.id.v_bottom_down).getComponent().getClassName());
		Intent favourites = click(home, R.id.v_bottom_favorite);
		assertEquals(MyKSActivity.class.getName(), favourites.getComponent().getClassName());
		// The favourites button reopens MyKSActivity with FLAG_ACTIVITY_CLEAR_TOP instead of
		// stacking a second copy.
		assertTrue((favourites.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void morePopsUpUserSettingsFamilyAndAbout() {
		MyKSActivity home = home();
		ShadowActivity shadow = shadowOf(home);
		home.findViewById(R.id.v_bottom_more).performClick();
		assertTrue(NavigationBar.mPopup.isShowing());
		ListAdapter items = NavigationBar.menu.getAdapter();
		// The menu adapter holds four map items, each with an "itemText" entry, in the order
		// login, settings, family and about.
		assertEquals(4, items.getCount());
		assertEquals("关于", ((Map<?, ?>) items.getItem(3)).get("itemText"));

		// Picking an item starts its screen and closes the popup, so the popup is opened again
		// before each pick; the settings screen gets SystemConfigFilter = true.
		NavigationBar.menu.performItemClick(null, 1, 1);
		Intent settings = shadow.getNextStartedActivity();
		assertEquals("com.allavel.other.PreferenceSettingActivity", settings.getComponent().getClassName());
		assertTrue(settings.getBooleanExtra("SystemConfigFilter", false));
		assertFalse(NavigationBar.mPopup.isShowing());

		home.findViewById(R.id.v_bottom_more).performClick();
		NavigationBar.menu.performItemClick(null, 0, 0);
		assertEquals("com.allavel.user.NewUserLoginActivity", shadow.getNextStartedActivity().getComponent().getClassName());

		home.findViewById(R.id.v_bottom_more).performClick();
		NavigationBar.menu.performItemClick(null, 2, 2);
		assertEquals("com.allavel.ustvapp.ExchangeTabListActivity", shadow.getNextStartedActivity().getComponent().getClassName());

		home.findViewById(R.id.v_bottom_more).performClick();
		NavigationBar.menu.performItemClick(null, 3, 3);
		Intent about = shadow.getNextStartedActivity();
		assertEquals("com.allavel.other.KSHelpTabActivity", about.getComponent().getClassName());
		// The about screen receives the APK download URL from AppConfig as the "downloadurl"
		// extra.
		assertEquals(AppConfig.APK_DOWNLOAD_URL, about.getStringExtra("downloadurl"));
	}

	@Test
	public void theFavouriteBadgeShowsTheUpdatesTheServerCounts() throws Exception {
		MyKSActivity home = home();
		UserService.getInstance().setUsername("demo@example.com");
		Field last = FavoriteService.class.getDeclaredField("lastSyncTime");
		last.setAccessible(true);
		last.setLong(FavoriteService.getInstance(), 0);

		// With a user set and no last sync, refreshBadges fetches the favourite updates; the
		// server counts one, which sets both the badge text and the static count.
		NavigationBar.refreshBadges(home);
		final TextView badge = (TextView) home.findViewById(R.id.v_update_favorite);
		waitUntil(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("1", badge.getText().toString());
		assertEquals(1, NavigationBar.favoriteUpdateCnt);
	}

	@Test
	public void theHomeScreenPollsTheInboxShowsTheMessageBadgeAndNotifies() throws Exception {
		MessageTestSupport.serverUser("messages-poll@example.com", "");
		MessageTestSupport.post(0, "xiaoqiang@example.com", "messages-poll@example.com", "新消息一");
		MessageTestSupport.post(0, "lili@example.com", "messages-poll@example.com", "新消息二");
		MessageTestSupport.loggedIn(RuntimeEnvironment.getApplication(), "messages-poll@example.com");
		Field last = MessageService.class.getDeclaredField("lastCheckTime");
		last.setAccessible(true);
		last.setLong(MessageService.getInstance(), 0);

		MyKSActivity home = home();
		final TextView badge = (TextView) home.findViewById(R.id.v_update_message);
		waitUntil(() -> badge.getVisibility() == View.VISIBLE);
		// two direct messages and the newest broadcast
		assertEquals(3, NavigationBar.pmCnt);
		NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		// The inbox notification is looked up by the id 9999999, and its content intent opens
		// UserMessageListActivity.
		Notification n = shadowOf(notifications).getNotification(9999999);
		assertEquals(UserMessageListActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void moreThanNineUpdatesShowWithAPlus() {
		// The count is set before the home screen is built, so the badge is drawn from it at
		// startup; a count of 12 shows as "12+".
		NavigationBar.favoriteUpdateCnt = 12;
		MyKSActivity home = home();
		assertEquals("12+", ((TextView) home.findViewById(R.id.v_update_favorite)).getText().toString());
	}
}
