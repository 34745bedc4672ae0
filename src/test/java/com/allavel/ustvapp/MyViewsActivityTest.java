/*
 * Tests the favourites tab MyViewsActivity as the home screen hosts it: the server's favourites
 * after a stored login, the filter for series still running, deletion in edit mode, and the login
 * prompt when no user is set. favouritesTab builds the home screen, starts tab 0 and polls the
 * tab's items through names until the expected rows are in. FavoriteService.needsSync is static,
 * so @Before sets it again for every test to force a fresh sync. The UserService singleton
 * outlives a test, so @After clears the username.
 */
package com.allavel.ustvapp;

import static com.allavel.SupportTestSupport.waitUntil;
import static com.allavel.user.UserTestSupport.storedLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.allavel.common.Asset;
import com.allavel.user.UserService;
import com.allavel.user.favorite.FavoriteService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyViewsActivityTest {

	final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void freshStart() {
		FavoriteService.needsSync = true;
	}

	@After
	public void logout() {
		UserService.getInstance().setUsername((String) null);
	}

	/** The favourites tab as the home screen shows it, once the rows named are in. */
	static MyViewsActivity favouritesTab(final String... rows) throws Exception {
		MyKSActivity home = MyKSActivityTest.home();
		final MyViewsActivity tab = (MyViewsActivity) MyKSActivityTest.tab(home, 0);
		waitUntil(() -> {
			for (String row : rows) {
				if (!names(tab).contains(row + ";")) {
					return false;
				}
			}
			return tab.findViewById(R.id.empty).getVisibility() == View.GONE;
		});
		return tab;
	}

	/**
	 * Joins the item names in list order, each followed by ';' (for example "律师事务所;深海救援;").
	 */
	static String names(MyViewsActivity tab) {
		StringBuilder b = new StringBuilder();
		for (Asset a : tab.items) {
			b.append(a.getAssetName()).append(';');
		}
		return b.toString();
	}

	@Test
	public void afterLoginTheTabListsTheServersFavouritesAndOpensOne() throws Exception {
		storedLogin(app, "demo@example.com", "123456");
		// the two the account holds on the server, newest first (other runs may have added more)
		final MyViewsActivity tab = favouritesTab("律师事务所", "深海救援");
		// endsWith is used because favourites added by other runs come first in the newest-first
		// list.
		assertTrue(names(tab).endsWith("律师事务所;深海救援;"));

		// items.size() - 2 is the position of 律师事务所 in that tail; a series favourite opens
		// GatherViewPagerActivity with asset key 1002_0.
		tab.getListView().performItemClick(null, tab.items.size() - 2, 0);
		Intent detail = shadowOf(tab).getNextStartedActivity();
		assertEquals("com.allavel.ustvapp.GatherViewPagerActivity", detail.getComponent().getClassName());
		assertEquals("1002_0", detail.getStringExtra("assetKey"));

		// the filter button keeps the series still running
		tab.findViewById(R.id.seletectallbutton).performClick();
		waitUntil(() -> !names(tab).contains("深海救援"));
		assertTrue(names(tab).contains("律师事务所;"));
		for (Asset a : tab.items) {
			// After the filter, every remaining item reports getFinished() == 0, and the button
			// reads "连载中".
			assertEquals(0, a.getFinished());
		}
		assertEquals("连载中", ((TextView) tab.findViewById(R.id.seletectallbutton)).getText().toString());
	}

	@Test
	public void editModeDeletesTheTickedFavouriteOnTheServer() throws Exception {
		storedLogin(app, "viewer@example.com", "abc123");
		UserService.getInstance().setUsername("viewer@example.com");
		Asset movie = new Asset();
		movie.setAssetId(2002);
		movie.setAssetType("10");
		// Both favourites are added through FavoriteService before the tab opens; the series
		// (1003) is added last, so it is expected first.
		FavoriteService.getInstance().addFavorite(app.getString(R.string.appcode), app, movie);
		Asset series = new Asset();
		series.setAssetId(1003);
		series.setAssetType("11");
		FavoriteService.getInstance().addFavorite(app.getString(R.string.appcode), app, series);

		final MyViewsActivity tab = favouritesTab("午夜厨房", "城市之光");
		tab.findViewById(R.id.favoritedelete_button).performClick();
		// Clicking the delete button puts the tab into edit mode "del" and shows the button that
		// deletes the ticked rows.
		assertEquals("del", tab.editMode);
		assertEquals(View.VISIBLE, tab.deleteButton.getVisibility());

		// the newest first: the series added last
		assertEquals("午夜厨房", tab.items.get(0).getAssetName());
		View row = tab.getListAdapter().getView(0, null, tab.getListView());
		row.findViewById(R.id.cbxasset).performClick();
		// Ticking the checkbox of row 0 adds exactly one entry to selectedItems, and the delete
		// below acts on that entry only.
		assertEquals(1, tab.selectedItems.size());
		tab.deleteButton.performClick();
		waitUntil(() -> !names(tab).contains("午夜厨房"));

		// the list was synced again from the server after the delete
		assertTrue(names(tab).contains("城市之光;"));
		assertEquals(View.VISIBLE, ((CheckBox) tab.findViewById(R.id.cbxall)).getVisibility());
	}

	@Test
	public void withoutLoginTheTabAsksForIt() throws Exception {
		MyKSActivity home = MyKSActivityTest.home();
		final MyViewsActivity tab = (MyViewsActivity) MyKSActivityTest.tab(home, 0);
		// With no user set, the tab shows the login button and the prompt text; that button starts
		// NewUserLoginActivity.
		waitUntil(() -> tab.findViewById(R.id.need_login_button).getVisibility() == View.VISIBLE);
		assertEquals("登录后可以查看和同步你的追剧", ((TextView) tab.findViewById(R.id.no_favorites)).getText().toString());

		tab.findViewById(R.id.need_login_button).performClick();
		assertEquals("com.allavel.user.NewUserLoginActivity", shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
	}
}
