/*
 * Robolectric tests of the search screen and the search suggestion providers. search starts the
 * screen with an ACTION_SEARCH intent and waits until results, rows or the no-results message
 * appear. rows joins one cursor column with ';' and suggest queries a provider's suggestion URI
 * with the typed text. The tests cover a pinyin search that opens a detail page, fetching the next
 * page once, the no-results message, prefix suggestions with saved history that can be cleared,
 * and the overseas provider.
 */
package com.allavel.ustvapp;

import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import com.allavel.common.VideoAsset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	/** Started as the system search (and SearchClickListener2) starts it. */
	static SearchActivity search(String query) throws Exception {
		// The query goes in SearchManager.QUERY, where the system search places it.
		Intent intent = new Intent(Intent.ACTION_SEARCH);
		intent.putExtra(SearchManager.QUERY, query);
		intent.setClass(RuntimeEnvironment.getApplication(), SearchActivity.class);
		final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		// Any of the three outcomes ends the wait, so the same helper serves searches with and
		// without matches.
		waitUntil(() -> activity.resultList.getTotalCount() > 0 || activity.getListAdapter().getCount() > 0
				|| "没有搜索到相关视频".equals(((TextView) activity.findViewById(android.R.id.empty)).getText().toString()));
		return activity;
	}

	static String rows(Cursor c, String column) {
		StringBuilder b = new StringBuilder();
		// Rewinds first, so a cursor already read through is read again from its first row; an
		// empty cursor gives "".
		c.moveToPosition(-1);
		while (c.moveToNext()) {
			b.append(c.getString(c.getColumnIndex(column))).append(';');
		}
		return b.toString();
	}

	static Cursor suggest(String authority, String text) {
		// The typed text is passed as the single selection argument to the " ?" selection.
		return RuntimeEnvironment.getApplication().getContentResolver().query(
				Uri.parse("content://" + authority + "/search_suggest_query"), null, " ?", new String[] {text}, null);
	}

	@Test
	public void findsByPinyinShowsTheResultAndOpensItsDetail() throws Exception {
		SearchActivity activity = search("lvshi");
		assertEquals(1, activity.getListAdapter().getCount());
		assertEquals("律师事务所", ((VideoAsset) activity.getListAdapter().getItem(0)).getAssetName());
		// The box shows the query as its hint.
		assertEquals("lvshi", activity.searchBox.getHint().toString());
		// a refresh adds the page on the main thread, where the list is told of it
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		// Polls up to 200 × 50 ms, about 10 s, for message 0 to be queued on the screen's handler.
		for (int i = 0; i < 200 && !activity.handler.hasMessages(0); i++) {
			Thread.sleep(50);
		}
		// While that message waits, the result list has been emptied; the page is only added when
		// the main thread handles it.
		assertEquals(0, activity.resultList.getCount());
		waitUntil(() -> activity.getListAdapter().getCount() == 1);

		activity.getListView().performItemClick(null, 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.allavel.ustvapp.GatherViewPagerActivity", detail.getComponent().getClassName());
		// The detail key for this result is "1002_0".
		assertEquals("1002_0", detail.getStringExtra("assetKey"));
	}

	@Test
	public void theNextPageIsFetchedOnceHoweverOftenTheLastRowIsLaidOut() throws Exception {
		String searchUrl = AppConfig.SEARCH_URL;
		// Pages of one row make the second match need a second fetch; the static address is
		// restored in finally so other tests keep 20 rows.
		AppConfig.SEARCH_URL = searchUrl.replace("rows=20", "rows=1");
		try {
			final SearchActivity activity = search("卡特 OR 琳达");
			for (int i = 0; i < 3; i++) {
				// With one row loaded, row 0 is the last row; laying it out three times requests
				// the next page each time.
				activity.getListAdapter().getView(0, null, activity.getListView());
			}
			waitUntil(() -> activity.resultList.getCount() >= 2);
			// The pause lets any duplicate fetch arrive before the count is checked to be exactly
			// 2.
			Thread.sleep(300);
			assertEquals(2, activity.resultList.getCount());
		} finally {
			AppConfig.SEARCH_URL = searchUrl;
		}
	}

	@Test
	public void aSearchWithoutMatchesSaysSo() throws Exception {
		SearchActivity activity = search("没有这部剧");
		assertEquals(0, activity.getListAdapter().getCount());
		assertEquals("没有搜索到相关视频", ((TextView) activity.findViewById(android.R.id.empty)).getText().toString());
	}

	@Test
	public void suggestionsComeFromTheIndexAndTheClearedHistoryIsEmpty() throws Exception {
		// Robolectric needs the provider registered under its authority before the resolver can
		// query it.
		Robolectric.setupContentProvider(SearchSuggestionProvider.class, SearchSuggestionProvider.AUTHORITY);
		Cursor live = suggest(SearchSuggestionProvider.AUTHORITY, "xingji");
		// The first suggestion column holds the asset name and the second a secondary line.
		assertEquals("星际边境 第一季;", rows(live, SearchManager.SUGGEST_COLUMN_TEXT_1));
		assertEquals("约翰·卡特;", rows(live, SearchManager.SUGGEST_COLUMN_TEXT_2));
		// the typed pinyin is a prefix: "wu" is not found inside lvshishiwusuo
		assertEquals("午夜厨房;", rows(suggest(SearchSuggestionProvider.AUTHORITY, "wu"), SearchManager.SUGGEST_COLUMN_TEXT_1));

		// with nothing typed the saved searches show
		SearchActivity activity = search("lvshi");
		// The search is saved as history in the background, so the empty query is polled until it
		// returns one row.
		waitUntil(() -> suggest(SearchSuggestionProvider.AUTHORITY, "").getCount() == 1);
		assertEquals("lvshi;", rows(suggest(SearchSuggestionProvider.AUTHORITY, ""), SearchManager.SUGGEST_COLUMN_TEXT_1));

		shadowOf(activity).clickMenuItem(R.id.menu_clear_history);
		// Clearing history confirms with a toast and leaves the empty query with no rows.
		assertEquals("搜索记录已清除", ShadowToast.getTextOfLatestToast());
		assertEquals(0, suggest(SearchSuggestionProvider.AUTHORITY, "").getCount());
	}

	@Test
	public void theOverseasProviderAnswersUnderItsOwnAuthority() {
		// The overseas provider is a separate class with its own authority, registered and queried
		// the same way.
		Robolectric.setupContentProvider(com.allavel.ustvappoversea.SearchSuggestionProvider.class,
				com.allavel.ustvappoversea.SearchSuggestionProvider.AUTHORITY);
		Cursor live = suggest(com.allavel.ustvappoversea.SearchSuggestionProvider.AUTHORITY, "wuye");
		assertEquals("午夜厨房;", rows(live, SearchManager.SUGGEST_COLUMN_TEXT_1));
	}
}
