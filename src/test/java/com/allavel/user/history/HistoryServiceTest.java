/*
 * Feeds VideoAssets to the HistoryService singleton and reads the list back by category. The tests
 * check the newest-first order, the filter on the asset type's prefix, and the size limit.
 */
package com.allavel.user.history;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.allavel.common.VideoAsset;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryServiceTest {

	final Context context = RuntimeEnvironment.getApplication();
	final HistoryService history = HistoryService.getInstance();

	/** An asset as the detail screens hand it to the history. */
	public static VideoAsset asset(long id, String type, String name) {
		VideoAsset v = new VideoAsset();
		v.setAssetId(id);
		v.setAssetType(type);
		v.setAssetName(name);
		v.setKey(id + "_0");
		return v;
	}

	/**
	 * The 3 ms sleep keeps consecutive adds apart in time, so entries added in a row do not share
	 * a millisecond.
	 */
	void add(long id, String type, String name) throws InterruptedException {
		history.add(asset(id, type, name), context, 1, "");
		Thread.sleep(3);
	}

	static String names(List<HistoryItem> items) {
		StringBuilder b = new StringBuilder();
		for (HistoryItem i : items) {
			b.append(i.getAssetName()).append(';');
		}
		return b.toString();
	}

	@Test
	public void newestFirstAndWatchingAgainMovesAnAssetToTheTop() throws Exception {
		add(1001, "11", "星际边境");
		add(2001, "10", "深海救援");
		// Adding 1001 again leaves a single entry for it, now at the top, rather than three
		// entries.
		add(1001, "11", "星际边境");
		assertEquals("星际边境;深海救援;", names(history.getHistory(context, "")));
	}

	@Test
	public void categoryKeepsTheEntriesWhoseTypeStartsWithIt() throws Exception {
		add(1001, "11", "星际边境");
		add(2001, "10", "深海救援");
		assertEquals("深海救援;", names(history.getHistory(context, "10")));
		// Category "1" is a prefix of both "10" and "11", so both entries come back, newest first.
		assertEquals("深海救援;星际边境;", names(history.getHistory(context, "1")));
	}

	@Test
	public void aFullHistoryDropsTheOldestEntry() throws Exception {
		// maxSize belongs to the shared singleton, and the finally restores 100 for later tests.
		// With 3 allowed, the fourth add drops "a".
		history.maxSize = 3;
		try {
			add(1, "11", "a");
			add(2, "11", "b");
			add(3, "11", "c");
			add(4, "11", "d");
			assertEquals("d;c;b;", names(history.getHistory(context, null)));
		} finally {
			history.maxSize = 100;
		}
	}
}
