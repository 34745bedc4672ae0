/*
 * Exercises the series list against the test catalogue search. open starts the screen and polls
 * isLoading, which each load in these tests clears when it ends. The first test reads row order
 * and the status label, opens two rows whose asset type decides the detail screen, and re-sorts
 * through the sort dialog. The second injects a result page through the screen's handler, setting
 * the paging fields first as the load thread would, then checks the labels and seek bar and drives
 * a page jump. The third points baseUrl at a missing collection to reach the failure path.
 */
package com.allavel.ustvapp;

import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.allavel.common.AssetSearchResult;
import com.allavel.common.PlayConfig;
import com.allavel.common.VideoAsset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AssetListActivityTest {

	/** Opened the way the bar's video button opens it, with the first page loaded. */
	static AssetListActivity open() throws Exception {
		Intent intent = new Intent();
		intent.setClass(RuntimeEnvironment.getApplication(), AssetListActivity.class);
		final AssetListActivity list = Robolectric.buildActivity(AssetListActivity.class, intent).setup().get();
		// Loading runs off the main thread; polling isLoading waits until the first page is in.
		waitUntil(() -> !list.isLoading);
		return list;
	}

	/**
	 * Joins each row's channel with a trailing semicolon, so three rows give "a;b;c;".
	 */
	static String names(AssetListActivity list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getListAdapter().getCount(); i++) {
			b.append(((PlayConfig) list.getListAdapter().getItem(i)).getChannel()).append(';');
		}
		return b.toString();
	}

	static String text(AssetListActivity list, int id) {
		return ((TextView) list.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheSeriesFilteredByTypeAndOpensTheDetailOfARow() throws Exception {
		final AssetListActivity list = open();
		assertEquals("星际边境 第一季;律师事务所;午夜厨房;", names(list));
		assertEquals("已加载1-3/3条资源", text(list, R.id.Status));

		// Position 1 picks the second row; its key and type extras select GatherViewPagerActivity.
		list.getListView().performItemClick(null, 1, 1);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals("com.allavel.ustvapp.GatherViewPagerActivity", detail.getComponent().getClassName());
		assertEquals("1002_0", detail.getStringExtra("assetKey"));
		assertEquals("11", detail.getStringExtra("assetType"));

		// Choosing the second sort entry reloads the list, and only two rows match it.
		list.findViewById(R.id.sortbutton).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitUntil(() -> !list.isLoading);
		assertEquals("深海救援;城市之光;", names(list));

		list.getListView().performItemClick(null, 0, 0);
		detail = shadowOf(list).getNextStartedActivity();
		// This row opens MovieEpisodeActivity instead, so the detail screen follows the row's
		// asset.
		assertEquals("com.allavel.ustvapp.MovieEpisodeActivity", detail.getComponent().getClassName());
		assertEquals("2001_0", detail.getStringExtra("assetKey"));
	}

	/**
	 * Builds a page of size assets with ids from 5000 upward and type "11", reporting total as the
	 * result count.
	 */
	static AssetSearchResult page(int total, int size) {
		AssetSearchResult result = new AssetSearchResult();
		result.setTotalCount(total);
		for (int i = 0; i < size; i++) {
			VideoAsset v = new VideoAsset();
			v.setAssetId(5000 + i);
			v.setAssetType("11");
			v.setAssetName("剧" + i);
			result.getAssets().add(v);
		}
		return result;
	}

	@Test
	public void theWindowLabelAndSeekBarFollowTheLoadedPages() throws Exception {
		AssetListActivity list = open();
		// a second page of 20 out of 55 arrives, as the load thread posts it
		list.isLoading = true;
		list.loadingPending = true;
		list.nextPage = 2;
		list.currentPage = 2;
		Message.obtain(list.handler, 1, page(55, 20)).sendToTarget();
		waitUntil(() -> !list.isLoading);
		// Page 2 of 20 rows ends at row 40, hence 1-40 of the 55 reported.
		assertEquals("已加载1-40/55条资源", text(list, R.id.Status));
		assertEquals("第2页 ", text(list, R.id.Loading));
		// 55 results at 20 per page round up to 3 pages.
		assertEquals(3, list.totalPages);
		assertEquals(3, list.seekBar.getMax());
		// Progress runs opposite to the page: 3 − 2 = 1 here, and progress 0 selects page 3 below.
		assertEquals(1, list.seekBar.getProgress());

		// dragging the bar to the bottom picks the last page; lifting the finger loads it
		list.seekBar.setProgress(0);
		waitUntil(() -> "3".equals(text(list, R.id.txtPage)));
		assertEquals(3, list.currentPage);
		long now = SystemClock.uptimeMillis();
		// A raw ACTION_UP at the bar's bottom edge ends the drag, and that release starts the load
		// of the chosen page.
		list.seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, list.seekBar.getHeight(), 0));
		waitUntil(() -> !list.isLoading);
		// Page 3 starts after 2 × 20 rows, hence start=40; the URL is the failure message if it
		// differs.
		assertTrue(list.currentUrl, list.currentUrl.contains("start=40"));
		assertEquals(3, list.prevPage);
		assertEquals(3, list.nextPage);
	}

	@Test
	public void aFailedLoadKeepsTheRowsAndOffersARetry() throws Exception {
		AssetListActivity list = open();
		// A collection the test server lacks makes the next load fail.
		list.baseUrl = "http://solr.tvportal.example/solr/missing/select/?q=*%3A*&start=0&rows=20";
		list.loadMoreView.performClick();
		waitUntil(() -> !list.isLoading);
		assertEquals("网络有问题，请稍后再试", ShadowToast.getTextOfLatestToast());
		// The failed load keeps the three rows, leaves nextPage at 1, and shows the retry button.
		assertEquals(3, list.getListAdapter().getCount());
		assertEquals(1, list.nextPage);
		assertEquals(View.VISIBLE, list.findViewById(R.id.btnredata).getVisibility());
	}
}
