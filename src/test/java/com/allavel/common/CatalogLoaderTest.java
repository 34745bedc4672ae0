/*
 * Each test calls a loader the way the app would, building URLs from AppConfig constants plus the
 * site rules' query, and checks the parsed result against the server's fixed catalog. In that
 * catalog, 1001 to 1003 are series, 1101 is a show with three episodes, and 2001 and 2002 are
 * looked up as type "10". Loaded assets are cached in the VideoAssetMap singleton, and
 * VideoService.currentUrl is static state that one test sets directly.
 */
package com.allavel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.allavel.common.model.MediaList;
import com.allavel.common.model.QueryResult;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The common layer's loaders against the server: index pages, search, asset look-up, service lines, play addresses. */
@RunWith(RobolectricTestRunner.class)
public class CatalogLoaderTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Every request URL ends with "&" and the site rules' query, so the server filters the same
	 * way it does for the app.
	 */
	private String siteQuery() {
		return "&" + SystemConfig.getInstance(app).getSiteRules().buildQuery(app);
	}

	@Test
	public void episodePageIsSortedPagedAndCached() {
		// As GatherPageLoadTask builds it for a show (type 12): latest first, then the next page.
		String url = com.allavel.ustvapp.AppConfig.LATEST_ASSETS_URL + "&fq=id%3A" + 1101 + siteQuery();
		AssetSearchResult page = VideoAssetMap.getInstance().loadAssetList(url, app);

		assertEquals(4, page.getTotalCount()); // the show and its three episodes
		VideoAsset first = page.getAssets().get(0);
		assertEquals("2013-05-18", first.getShowTime());
		assertEquals("1101_3", first.getKey());
		assertEquals("1", first.getType());
		assertEquals(AppConfig.imageServerUrl + "poster/1101.png", first.getOplusPhoto());
		assertEquals("演示高清,演示流畅", first.getResourcesName());
		// assertSame shows that getAsset returns the instance cached by loadAssetList instead of a
		// newly parsed one.
		assertSame(first, VideoAssetMap.getInstance().getAsset("1101_3", "12", app));

		AssetSearchResult next = VideoAssetMap.getInstance().loadAssetList(url.replace("start=0", "start=3"), app);
		assertEquals(1, next.getCount());
		assertEquals("1101_0", next.getAssets().get(0).getKey()); // the main record has no show time: last
	}

	@Test
	public void searchMatchesNamesAndPinyinPrefixesOfSeriesOnly() throws Exception {
		assertEquals("[1002]", search("律师"));
		assertEquals("[1001]", search("xingji"));
		assertEquals("[1001, 1003]", search("卡特 OR 琳达"));
		assertEquals("[]", search("深海")); // a movie: the search asks for series
	}

	/**
	 * Puts the URL-encoded words in place of {query} in SEARCH_URL and returns the found asset ids
	 * in result order, such as "[1001, 1003]", or "[]" when nothing matches. The one-argument
	 * URLEncoder.encode uses the platform default charset.
	 */
	private String search(String words) throws Exception {
		String url = com.allavel.ustvapp.AppConfig.SEARCH_URL.replace("{query}", URLEncoder.encode(words)) + siteQuery();
		List<VideoAsset> found = VideoAssetMap.getInstance().loadAssetList(url, app).getAssets();
		StringBuilder ids = new StringBuilder();
		for (VideoAsset a : found) {
			ids.append(ids.length() == 0 ? "" : ", ").append(a.getAssetId());
		}
		return "[" + ids + "]";
	}

	@Test
	public void assetLookupAsksTheIndexByKeyAndType() {
		// The movie is found with key "2001_0" and type "10", but queryAsset with the same key and
		// type "11" returns null, so a look-up must match both key and type.
		VideoAsset movie = VideoAssetMap.getInstance().getAssetById(2001, "10", app);
		assertEquals("深海救援", movie.getAssetName());
		assertTrue(movie.isDefaultType());
		assertNull(VideoAssetMap.getInstance().queryAsset("2001_0", "11", app));
	}

	@Test
	public void posterOfAnAssetLoads() {
		VideoAsset movie = VideoAssetMap.getInstance().getAssetById(2002, "10", app);
		android.graphics.Bitmap poster = ImageLoader.loadBitmap(movie.getOplusPhoto(), false);
		// A height of 160 shows that the bytes were decoded into an image.
		assertEquals(160, poster.getHeight());
	}

	@Test
	public void serviceLinesAreListed() {
		// Index 1 is the second of the three lines.
		List<ServiceConfig.ServiceEntry> lines = ServiceConfig.getInstance(app).getEntries();
		assertEquals(3, lines.size());
		assertEquals("电信线路", lines.get(1).getName());
		assertEquals("service1.media.example", lines.get(1).getEntrance());
	}

	@Test
	public void playPagesResolveToMediaFiles() throws Exception {
		VideoAsset movie = VideoAssetMap.getInstance().getAssetById(2001, "10", app);
		MediaList play = VideoService.getPlayUrls(movie, app);
		assertEquals("0.8", play.getName());
		assertEquals("60", play.getUrl());

		SiteUrlBuilder builder = new SiteUrlBuilder();
		// Builds one entry per site and quality from the play items, with labels made of the site
		// name followed by the quality.
		builder.buildUrlEntries(play.getItems(), SystemConfig.getInstance(app).getSiteRules(), app);
		List<SiteUrlBuilder.UrlEntry> entries = builder.getEntries();
		assertEquals(2, entries.size());
		assertEquals("演示高清 高清mp4", entries.get(0).getLabel());
		assertEquals("演示流畅 流畅flv", entries.get(1).getLabel());

		// getFlvUrls takes the entry's url and type. The flv page resolves to two segment
		// addresses and the mp4 page to one file.
		QueryResult flv = VideoService.getFlvUrls(entries.get(1).url, app, entries.get(1).type);
		assertEquals(2, flv.getUrls().size()); // two segments
		QueryResult mp4 = VideoService.getFlvUrls(entries.get(0).url, app, entries.get(0).type);
		assertEquals(1, mp4.getTotalCount()); // a real file address
		// An MP4 file starts with a four-byte box size followed by "ftyp", so bytes 4 to 7 prove
		// that real media came back.
		InputStream media = HttpClient3.openStream(mp4.getUrls().get(0));
		byte[] head = new byte[8];
		assertEquals(8, media.read(head));
		media.close();
		assertEquals("ftyp", new String(head, 4, 4, "US-ASCII"));
	}

	@Test
	public void aSegmentedPlayAddressGivesOneEntryPerSegment() {
		ArrayList<ConfigEntry> urls = new ArrayList<ConfigEntry>();
		// UrlTextListener copies the name of the static VideoService.currentUrl into every entry,
		// so currentUrl must be set before end is called.
		VideoService.currentUrl = new ConfigEntry();
		VideoService.currentUrl.setName("demo");
		// end splits the text on '|' and makes one entry per segment, using the address as its
		// label.
		new UrlTextListener(urls).end("http://a.example/1.flv|http://a.example/2.flv");
		assertEquals(2, urls.size());
		assertEquals("http://a.example/1.flv", urls.get(0).getLabel());
		assertEquals("http://a.example/2.flv", urls.get(1).getLabel());
		assertEquals("demo", urls.get(1).getName());
	}

	@Test
	public void unknownPlayPageIsAnError() {
		try {
			// An unknown play page throws CommonException with the localized not-found message;
			// fail() catches a call that returns instead.
			VideoService.getFlvUrls("http://www.example.com/mp4/999.html", app, 2);
			fail();
		} catch (CommonException e) {
			assertEquals(app.getString(com.allavel.AppResources.StringResources.flvcat_exception_notfound), e.getMessage());
		}
	}
}
