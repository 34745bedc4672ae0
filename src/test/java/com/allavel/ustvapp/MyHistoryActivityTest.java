/*
 * Seeds the watch history with one series episode and one movie, opens the home screen's history
 * tab through the MyKSActivityTest helpers, and checks the rows it shows. It then checks that a
 * row click, or a click on a row's picture, opens the right detail screen, and that delete-all
 * with confirmation empties both the list and the HistoryService store.
 */
package com.allavel.ustvapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.allavel.common.VideoAsset;
import com.allavel.user.history.HistoryItem;
import com.allavel.user.history.HistoryService;
import com.allavel.user.history.HistoryServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MyHistoryActivityTest {

	/**
	 * watched records a play through HistoryService.addSafely in the same way the detail screens
	 * do; the 3 ms sleep keeps successive plays apart in time, so the newest-first order is fixed
	 * and the movie recorded second is row 0.
	 */
	static void watched(long id, String type, String name, long episode) throws Exception {
		VideoAsset v = HistoryServiceTest.asset(id, type, name);
		Context app = RuntimeEnvironment.getApplication();
		// as the detail screens record a play
		HistoryService.getInstance().addSafely(v, "android", app.getString(R.string.appcode), type, app, episode, "");
		Thread.sleep(3);
	}

	@Test
	public void theHistoryTabListsWhatWasWatchedOpensItAndDeletesAll() throws Exception {
		watched(1001, "11", "星际边境 第一季", 2);
		watched(2001, "10", "深海救援", 0);

		MyKSActivity home = MyKSActivityTest.home();
		home.getTabHost().setCurrentTab(1);
		MyHistoryActivity tab = (MyHistoryActivity) MyKSActivityTest.tab(home, 1);
		assertEquals(2, tab.getListAdapter().getCount());
		// the favourites' edit controls don't show on the history tab
		assertEquals(View.GONE, tab.findViewById(R.id.cbxall).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.deleteselected).getVisibility());
		View row = tab.getListAdapter().getView(1, null, tab.getListView());
		// The series row adds the episode number passed to watched, so episode 2 reads "第2集".
		assertEquals("星际边境 第一季 第2集", ((TextView) row.findViewById(R.id.toptext)).getText().toString());
		assertEquals("深海救援", ((HistoryItem) tab.getItemAt(0)).getAssetName());

		// A movie row opens MovieEpisodeActivity with its asset key, while the series row below
		// opens GatherViewPagerActivity.
		tab.getListView().performItemClick(null, 0, 0);
		Intent detail = shadowOf(tab).getNextStartedActivity();
		assertEquals("com.allavel.ustvapp.MovieEpisodeActivity", detail.getComponent().getClassName());
		assertEquals("2001_0", detail.getStringExtra("assetKey"));
		tab.getListView().performItemClick(null, 1, 1);
		assertEquals("com.allavel.ustvapp.GatherViewPagerActivity", shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		// a row's picture opens that row too
		row.findViewById(R.id.assetImage).performClick();
		assertEquals("1001_0", shadowOf(tab).getNextStartedActivity().getStringExtra("assetKey"));

		tab.findViewById(R.id.favoritedelete_button).performClick();
		// The positive button confirms the delete-all; idling the main looper lets the posted list
		// update run before the asserts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, tab.getListAdapter().getCount());
		assertEquals("还没有观看记录", ((TextView) tab.findViewById(R.id.empty)).getText().toString());
		assertEquals(0, HistoryService.getInstance().getHistory(tab, "").size());
		// With nothing left to delete, the delete button is hidden.
		assertEquals(View.GONE, tab.findViewById(R.id.favoritedelete_button).getVisibility());
	}
}
